/*
 * Adds getElements to a type constant resolved at interface initialization through azM's class
 * loader cached in ElementClassHolder.
 */
package unnamed;

public interface azM extends XmlNode
{
    public static final SchemaTypeRef type = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((ElementClassHolder.cachedClass == null ? (ElementClassHolder.cachedClass = ElementClassHolder.forName("azM")) : ElementClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
    
    public ElementList getElements();
}
