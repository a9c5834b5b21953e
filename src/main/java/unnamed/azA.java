package unnamed;

public interface azA extends XmlSimpleNode
{
    public static final boolean initialized = initialize();
    
    // resolves the schema type and the enumeration values when the interface is first used
    static boolean initialize() {
        // Reading the initialized field runs this method during interface initialization.
        SchemaTypeRef schemaType = (SchemaTypeRef) XmlTypeLoader.typeSystemFor((ChangeLevelsClassHolder.cachedClass == null ? (ChangeLevelsClassHolder.cachedClass = ChangeLevelsClassHolder.forName("azA")) : ChangeLevelsClassHolder.cachedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveType();
        // These names must match those registered in ChangeLevel's static block. The calls also
        // initialize ChangeLevel.
        ChangeLevel.fromName("none");
        ChangeLevel.fromName("major");
        ChangeLevel.fromName("minor");
        return true;
    }
}
