/*
 * Exposes only a type constant, resolved at interface initialization through azK's class loader
 * cached in ComplexTypeClassHolder.
 */
package unnamed;

public interface azK extends XmlNode
{
    public static final SchemaTypeRef type = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((ComplexTypeClassHolder.cachedClass == null ? (ComplexTypeClassHolder.cachedClass = ComplexTypeClassHolder.forName("azK")) : ComplexTypeClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
}
