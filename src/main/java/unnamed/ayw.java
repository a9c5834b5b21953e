/*
 * Describes a schema component: its type name, namespace, size, nillable and abstract flags,
 * content model, derivation and particle. The type constant is resolved at interface
 * initialization from the named type system, using ayw's class loader cached in
 * ComponentClassHolder.
 */
package unnamed;

public interface ayw extends XmlNode
{
    public static final SchemaTypeRef type = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((ComponentClassHolder.cachedClass == null ? (ComponentClassHolder.cachedClass = ComponentClassHolder.forName("ayw")) : ComponentClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
    
    public ayy getParticle();
    
    public String getTypeName();
    
    public boolean isSimple();
    
    public ContentModel getContentModel();
    
    public boolean isAbstract();
    
    public String getNamespace();
    
    public long getSize();
    
    public boolean isNillable();
    
    public Derivation getDerivation();
}
