/*
 * A record with attributes, a kind, a name and a shared config, which build() renders into an HTTP
 * response. build() sets up the config's renderer if it has none yet. It then passes this record
 * and a factory that creates a StandardResponse to renderDefault, and counts the render in
 * revision. Max value, count and handler use the record's own cached values when they are
 * non-null, and otherwise ask the config each time they are read. Equality and hashing use only
 * the attributes, the kind and the name.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Base class for a record with attributes, a kind and a name that can be
 * rendered into a response.
 */
public abstract class BaseRecord implements DataRecord {

    /**
     * The date and time when the record was created
     */
    private Instant createdAt;

    /**
     * Counts the calls to build() on this instance; both constructors reset it to 0, so a copy
     * does not inherit the source's count.
     */
    private int revision;

    private Optional extra;

    /**
     * The attributes of the record
     */
    private Headers attributes;

    private RecordConfig config;

    /**
     * The kind of record
     */
    RecordKind kind;

    /**
     * The name of the record
     */
    RecordName name;

    /**
     * Null means "not set", in which case getMaxValue asks config.defaultMaxValue() on every call;
     * only the copy constructor fills it.
     */
    private Integer cachedMaxValue;

    private Integer cachedCount;

    private RecordHandler handler;

    /**
     * Config, kind, name, cached values, handler and extra are shared by reference with the
     * source. The attributes are added into a new Headers, and the timestamp and revision start
     * fresh.
     */
    BaseRecord(final DerivedRecord other) {
        this.createdAt = TimeSource.now();
        this.revision = 0;
        this.extra = Optional.empty();
        this.attributes = new Headers();
        this.config = ((BaseRecord) other).config;
        this.kind = other.kind;
        this.name = other.name;
        attributes.addAll(((BaseRecord) other).attributes);
        this.cachedMaxValue = ((BaseRecord) other).cachedMaxValue;
        this.cachedCount = ((BaseRecord) other).cachedCount;
        this.handler = ((BaseRecord) other).handler;
        this.extra = ((BaseRecord) other).extra;
    }

    /**
     * The name is formatted with config.nameStyle, and the attributes are seeded from
     * config.defaultAttributes, so config must be non-null.
     */
    BaseRecord(final RecordConfig config, final RecordKind kind, final String name) {

        this.createdAt = TimeSource.now();
        this.revision = 0;
        this.extra = Optional.empty();
        this.attributes = new Headers();
        this.config = config;
        this.kind = kind;
        this.name = new RecordName(name, config.nameStyle);
        attributes.addAll(config.defaultAttributes);
    }

    @Override
    public final BaseRecord addAttribute(String key, String value) {

        // Keys are trimmed, so " Accept " and "Accept" are stored under the same key, while values
        // are kept as given. A null key throws NullPointerException, and the method returns this
        // so calls can be chained.
        attributes.add(key.trim(), value);
        return this;
    }

    @Override
    public final HttpResponse build() {

        Function factoryCopy = (Function<ResponseData, HttpResponse>) StandardResponse::new;
        Class responseType = TypedResponse.class;

        RecordConfig cfg = config;
        // Creates the renderer on demand when the config does not hold one yet.
        if (!cfg.renderer.isPresent()) {
            cfg.initRenderer();
        }
        Marker marker = cfg.marker;

        HttpResponse response = ((Renderer) cfg
                .renderer
                .get())
                .renderDefault(this, factoryCopy);

        // Incremented only after rendering returns, so a render that throws leaves the count
        // unchanged.
        this.revision += 1;

        boolean flag = config.debug;

        return response;
    }

    @Override
    public final RecordKind getKind() {
        return kind;
    }

    @Override
    public final String getName() {
        return name.toString();
    }

    @Override
    public final Headers getAttributes() {
        return attributes;
    }

    @Override
    public final int getMaxValue() {
        // Example: with cachedMaxValue null, each call returns config.defaultMaxValue(); with
        // cachedMaxValue 5, it returns 5 and never calls the config.
        return (int) valueOrSupply(cachedMaxValue, config::defaultMaxValue);
    }

    @Override
    public final int getCount() {
        return (int) valueOrSupply(cachedCount, config::defaultCount);
    }

    @Override
    public final RecordHandler getHandler() {
        return (RecordHandler) valueOrSupply(handler, config::defaultHandler);
    }

    @Override
    public final ReportRow copy() {
        return new ReportRow(this);
    }

    /**
     * The supplier runs only when value is null, so defaults are computed lazily on each read.
     */
    private static Object valueOrSupply(final Object value, final Supplier supplier) {
        return null != value ? value : supplier.get();
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        // The exact class must match, so an instance of a subclass never equals an instance of its
        // parent class, even when the fields are equal.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        BaseRecord rhs = (BaseRecord) other;

        // The creation time, revision, config, cached values and handler are ignored. Two records
        // built at different times with the same attributes, kind and name are equal, and hashCode
        // uses the same three fields.
        return Objects.equals(attributes, rhs.attributes)
                && Objects.equals(kind, rhs.kind)
                && Objects.equals(name, rhs.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attributes, kind, name);
    }

}
