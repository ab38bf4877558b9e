package so.security.pkcs;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

/**
 * This class implement the basic structure of the PKCS #7 version field.
 * 
 * Its ASN1 definition is:
 * <pre>
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
 * </pre>
 * <p>
 * Always use the static object CMS_VERSION_TYPE for serialize and deserialize
 * instances.
 * </p>
 * <p>
 * <b>Warning:</b> For the binary readed entities untagged optional field in
 * sequences are not supported (because this require there effective type).
 * </p>
 * <p>
 * For simply create a version object you can use the empty constructor and them
 * call the method {@link #setVersion(int)} (or your can passe the version through
 * the constructor).
 * </p>
 * <p>
 * A some useful is the method {@link #compare(int)} that permit compare values
 * invoking
 * </p>
 * <pre>
 * version.compare(CMSVersion.V3) >= 0;
 * </pre>
 * 
 * @see Input
 * @see Output
 */
public class CMSVersion extends AbstractProxyObject<CMSVersion, Integer> 
{
    /** The ASN1 Type name */
    private final static String T_NAME = "CMSVersion";

    /**
     * The ASN1 Type of this object <pre>
     *     CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
     * </pre>
     */
    public static final ASN1Type<CMSVersion> CMS_VERSION_TYPE = new MyType();

    /**
     * These values equal the named numbers v0 to v5 of the ASN1 definition and are the only ones
     * the int constructor accepts.
     */
    public static final int V0 = 0;
    
    public static final int V1 = 1;
    
    public static final int V2 = 2;
    
    public static final int V3 = 3;
    
    public static final int V4 = 4;
    
    public static final int V5 = 5;
    
    
    /** CMS Version 0 freezed object */
    public final static CMSVersion VERSION_0 = createFreezedObject();
    
    /**
     * Create and freeze the CMS version 0 object
     * 
     * @return the CMSVersion 0
     */
    private static CMSVersion createFreezedObject()
    {
        // The empty constructor yields V0; freezing makes this shared constant reject setVersion
        // through canModify.
        CMSVersion ver = new CMSVersion();
        ver.freeze();
        return ver;
    }
    
    /**
     * Construct an empty objects
     */
    public CMSVersion()
    {
        // The default value is V0, so an empty object is always in the valid range.
        super(CMS_VERSION_TYPE, V0);
    }

    /**
     * Construct an instance of this object with the initial value specified.
     * 
     * @param version
     *            The initial version of the object
     * @throws IllegalArgumentException
     *             If the version is not in the range 0-5
     */
    public CMSVersion(int version)
    {
        // Java requires super first, so the range check runs after the value is stored; an out of
        // range value throws and the instance is never handed out.
        super(CMS_VERSION_TYPE, version);
        switch (version)
        {
        case V0:
        case V1:
        case V2:
        case V3:
        case V4:
        case V5:
            break;
        default:
            throw new IllegalArgumentException("Illegal version " + version);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CMSVersion copyImpl(Integer proxy)
    {
        // The copy goes through the checking constructor, so copying a value outside 0-5 throws
        // IllegalArgumentException.
        return new CMSVersion(proxy);
    }

    /**
     * Compare this version number to a specified version
     * <pre>
     * version.compare(CMSVersion.V3) >= 0;
     * </pre>
     * @param vers the version to compare
     * @return 
     * <table style="align:center" border="1">
     * <tr><th>result</th><th>means</th></tr> 
     * <tr><td>-1</td><td>the version is less than vers</td></tr>
     * <tr><td>0</td><td>the version is equals to vers</td></tr>
     * <tr><td>1</td><td>the version is greater than vers</td></tr>
     * </table>
     * 
     */
    public int compare(int vers)
    {
        // For example a stored 3 compared with V1 gives 1, with V3 gives 0, and with V5 gives -1.
        return proxy < vers ? -1 : proxy == vers ? 0 : 1;
    }

    /**
     * @return The value of the object
     */
    public int getVersion()
    {
        return proxy;
    }

    /**
     * Set the version contained in that object.
     * 
     * @param version
     *            the number to set. The value must be in the range 0-5 (<b>not checked</b>).
     */
    public void setVersion(int version)
    {
        canModify();
        // Unlike the int constructor this assignment applies no range check.
        proxy = version;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTName()
    {
        return T_NAME;
    }

    @Override
    public String toString()
    {
        return "Version: V" + proxy;
    }

    /**
     * The ASN1 Type of this object <pre>
     *     CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
     * </pre>
     * @see ASN1Type
     */
    private static class MyType extends AbstractProxyObject.AbstractMyType<CMSVersion, Integer>
    {
        /**
         * Construct the type with the standar name.
         */
        MyType()
        {
            this(T_NAME);
        }

        /**
         * Construct the type with a specified name
         * 
         * @param name The type name
         */
        MyType(String name)
        {
            // The value is encoded as a plain ASN1 INTEGER; the named numbers are enforced only by
            // the CMSVersion constructor.
            super(CMSVersion.class, new IntegerType<Integer>(Integer.class, name));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CMSVersion, Integer>, CMSVersion, Integer>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<CMSVersion, Integer>, CMSVersion, Integer> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    /**
     * The ASN1 Value of this object
     */
    private static class MyValue extends
            AbstractProxyObject.AbstractMyValue<MyType, CMSVersion, Integer>
    {
        /**
         * Construct the instance.
         * 
         * @param type The ASN1 Type
         */
        MyValue(MyType type)
        {
            super(type);
        }

        /** {@inheritDoc} */
        @Override
        protected CMSVersion build(Integer proxy)
        {
            // Decoding goes through the checking constructor, so a decoded integer outside 0-5
            // fails with IllegalArgumentException.
            return new CMSVersion(proxy);
        }
    };
}
