/*
 * Adds getAttributes to a type constant resolved at interface initialization through azO's class
 * loader cached in AttributeClassHolder.
 */
package unnamed;

public interface azO extends XmlNode
{
    public static final SchemaTypeRef type = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((AttributeClassHolder.cachedClass == null ? (AttributeClassHolder.cachedClass = AttributeClassHolder.forName("azO")) : AttributeClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
    
    public AttributeList getAttributes();
}
