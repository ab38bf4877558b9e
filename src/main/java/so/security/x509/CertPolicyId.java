/*
 * Wraps an ASN.1 OBJECT IDENTIFIER that names a certificate policy, keeping the OID in the
 * inherited proxy field. MyType binds the class to an OIDType under a given name. MyValue.build
 * wraps each decoded OID without further checks. The OID constructor, setId and copyImpl also
 * store the value exactly as given.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

public class CertPolicyId extends AbstractProxyObject<CertPolicyId, OID>
{
    private static final String T_NAME = "CertPolicyId";
    public static final ASN1Type<CertPolicyId> CERT_POLICY_ID_TYPE = new MyType();

    public CertPolicyId ()
    {
        super(CERT_POLICY_ID_TYPE);
    }

    public CertPolicyId (OID id)
    {
        super(CERT_POLICY_ID_TYPE);
        this.proxy = id;
    }

    public CertPolicyId (Input in)
            throws IOException
    {
        super(CERT_POLICY_ID_TYPE, in);
    }

    public CertPolicyId (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(CERT_POLICY_ID_TYPE, encodingRule, in);
    }

    @Override
    protected CertPolicyId copyImpl (OID proxy)
    {
        return new CertPolicyId(proxy);
    }

    public OID getId ()
    {
        return this.proxy;
    }

    public void setId (OID id)
    {
        canModify();
        // Assigned only after canModify returns, the same order the other proxy setters use.
        this.proxy = id;
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    @Override
    public String toString ()
    {
        // Gives "CertificatePolicyId: [" plus the OID's string form and "]" with a trailing
        // newline, which the other toString methods here do not add. proxy must be set, since
        // getString is called on it.
        StringBuilder sb = new StringBuilder();
        sb.append("CertificatePolicyId: [");
        sb.append(proxy.getString());
        sb.append("]").append("\n");
        return sb.toString();
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<CertPolicyId, OID>
    {
        MyType ()
        {
            this(T_NAME);
        }

        MyType (final String name)
        {
            // The OIDType under the given name produces the decoded OID that build wraps.
            super(CertPolicyId.class, new OIDType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertPolicyId, OID>, CertPolicyId, OID>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertPolicyId, OID>, CertPolicyId, OID> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CertPolicyId, OID>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected CertPolicyId build (OID proxy)
        {
            // Any decoded OID is accepted as a policy id; nothing is checked here.
            return new CertPolicyId(proxy);
        }
    }

}
