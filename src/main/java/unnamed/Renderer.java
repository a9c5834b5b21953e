package unnamed;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Renders a {@link kong.unirest.HttpRequest} into a response using the given factory.
 * 
 */
public interface Renderer {

    kong.unirest.HttpResponse render(kong.unirest.HttpRequest request, Function factory);

    /**
     * Delegates to render; implementations may override it.
     */
    default kong.unirest.HttpResponse renderDefault(kong.unirest.HttpRequest request, Function factory) {
        return render(request, factory);
    }

    Stream streamResults();
}
