/*
 * A particle view that gives a simple type, a finalized flag and a maximum length.
 */
package unnamed;

public interface ayy extends SchemaAlias
{
    /**
     * Setting the field from a method call makes initialize run when the interface is initialized,
     * and it only ever yields true.
     */
    public static final boolean initialized = initialize();
    
    // resolves the schema type when the interface is first used
    static boolean initialize() {
        SchemaTypeRef schemaType = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((ParticleClassHolder.cachedClass == null ? (ParticleClassHolder.cachedClass = ParticleClassHolder.forName("ayy")) : ParticleClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
        return true;
    }
    
    public SimpleTypeDef getSimpleType();
    
    public boolean isFinalized();
    
    public long getMaxLength();
}
