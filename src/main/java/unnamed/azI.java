/*
 * Exposes only a type constant, resolved at interface initialization through azI's class loader
 * cached in SimpleTypeClassHolder.
 */
package unnamed;

public interface azI extends XmlNode
{
    public static final SchemaTypeRef type = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((SimpleTypeClassHolder.cachedClass == null ? (SimpleTypeClassHolder.cachedClass = SimpleTypeClassHolder.forName("azI")) : SimpleTypeClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
}
