package unnamed;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Renders a {@link BaseRecord} into a response using the given factory.
 * 
 */
public interface Renderer {

    HttpResponse render(BaseRecord request, Function factory);

    /**
     * Delegates to render; implementations may override it.
     */
    default HttpResponse renderDefault(BaseRecord request, Function factory) {
        return render(request, factory);
    }

    Stream streamResults();
}
