/*
 * A simple-node interface whose initialized constant forces a schema type lookup from the named
 * type system when the interface is initialized.
 */
package unnamed;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.STXstring$1;

public interface azH extends XmlSimpleNode
{
    /**
     * Because the value comes from a method call and not a literal, this is not a compile-time
     * constant, so initialize really runs.
     */
    public static final boolean initialized = initialize();
    
    // resolves the schema type when the interface is first used
    static boolean initialize() {
        // The class whose loader is used is kept in a static field of STXstring$1 and loaded by
        // the name "azH" while that field is null.
        SchemaTypeRef schemaType = (SchemaTypeRef) XmlTypeLoader.typeSystemFor(((STXstring$1.class$org$openxmlformats$schemas$spreadsheetml$x2006$main$STXstring == null) ? (STXstring$1.class$org$openxmlformats$schemas$spreadsheetml$x2006$main$STXstring = STXstring$1.class$("azH")) : STXstring$1.class$org$openxmlformats$schemas$spreadsheetml$x2006$main$STXstring).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
        return true;
    }
}
