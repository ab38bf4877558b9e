package so.security.x509;

import so.security.asn1.ASN1Type;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

/**
 * RFC 5280 4.2.1.4
 * <pre>
 *    id-qt          OBJECT IDENTIFIER ::=  { id-pkix 2 }
 *    id-qt-cps      OBJECT IDENTIFIER ::=  { id-qt 1 }
 *    id-qt-unotice  OBJECT IDENTIFIER ::=  { id-qt 2 }
 *
 *    PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
 * </pre>
 * Any other OID is kept as it is; the qualifier paired with it then stays undecoded.
 */
public class PolicyQualifierId extends AbstractProxyObject<PolicyQualifierId, OID>
{
    private static final String T_NAME = "PolicyQualifierId";

    /** id-qt-cps, 1.3.6.1.5.5.7.2.1: the qualifier is a CPSuri. */
    public static final OID ID_QT_CPS_OID = OID.newInstance(new int[] {1, 3, 6, 1, 5, 5, 7, 2, 1});
    /** id-qt-unotice, 1.3.6.1.5.5.7.2.2: the qualifier is a UserNotice. */
    public static final OID ID_QT_UNOTICE_OID = OID.newInstance(new int[] {1, 3, 6, 1, 5, 5, 7, 2, 2});

    /**
     * Keep this after the OID constants and above any instance creation: the constructor hands it
     * to the superclass, and a static instance made before this line would get null.
     */
    public static final ASN1Type<PolicyQualifierId> POLICY_QUALIFIER_ID_TYPE = new MyType();

    /**
     * Private, so within this class instances come from copyImpl and MyValue.build. proxy is set
     * after super returns.
     */
    private PolicyQualifierId (OID id)
    {
        super(POLICY_QUALIFIER_ID_TYPE);
        this.proxy = id;
    }

    @Override
    protected PolicyQualifierId copyImpl (OID proxy)
    {
        return new PolicyQualifierId(proxy);
    }

    /**
     * The OID is returned as held. Compare it with ID_QT_CPS_OID or ID_QT_UNOTICE_OID to tell
     * which qualifier it pairs with.
     */
    public OID getOID ()
    {
        return this.proxy;
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<PolicyQualifierId, OID>
    {
        MyType ()
        {
            this(T_NAME);
        }

        MyType (final String name)
        {
            // Coded as a plain OBJECT IDENTIFIER under this type's name. Nothing here limits it to
            // the two listed ids.
            super(PolicyQualifierId.class, new OIDType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyQualifierId, OID>, PolicyQualifierId, OID>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PolicyQualifierId, OID>, PolicyQualifierId, OID> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, PolicyQualifierId, OID>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        /**
         * Unknown OIDs are accepted; PolicyInformation then keeps the qualifier raw.
         */
        @Override
        protected PolicyQualifierId build (OID proxy)
        {
            return new PolicyQualifierId(proxy);
        }
    }

}
