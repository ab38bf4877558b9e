/*
 * Wraps a GeneralNames value that names a certificate's issuer, keeping it in the inherited proxy
 * field. Its ASN.1 form is GeneralNames itself under another name, obtained through
 * GeneralNames.createType. MyValue.build wraps each decoded GeneralNames without further checks.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class CertificateIssuer extends AbstractProxyObject<CertificateIssuer, GeneralNames>
{
    private static final String T_NAME = "CertificateIssuer";
    public static final ASN1Type<CertificateIssuer> CERTIFICATE_ISSUER_TYPE = new MyType();

    public CertificateIssuer ()
    {
        super(CERTIFICATE_ISSUER_TYPE);
    }

    public CertificateIssuer (GeneralNames generalNames)
    {
        // Unlike CRLNumber and CertPolicyId, the value is handed to the superclass constructor
        // instead of being written to the field here.
        super(CERTIFICATE_ISSUER_TYPE, generalNames);
    }

    public CertificateIssuer (Input in)
            throws IOException
    {
        super(CERTIFICATE_ISSUER_TYPE, in);
    }

    public CertificateIssuer (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(CERTIFICATE_ISSUER_TYPE, encodingRule, in);
    }

    @Override
    protected CertificateIssuer copyImpl (GeneralNames proxy)
    {
        // Wraps whatever proxy copyImpl receives in a new object.
        return new CertificateIssuer(proxy);
    }

    public GeneralNames getGeneralNames ()
    {
        return this.proxy;
    }

    public void setGeneralNames (GeneralNames generalNames)
    {
        // canModify runs before the write, as in the other setters.
        canModify();
        this.proxy = generalNames;
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<CertificateIssuer, GeneralNames>
    {
        MyType ()
        {
            this(T_NAME);
        }

        MyType (final String name)
        {
            // createType gives the GeneralNames definition under this name, so the wrapper encodes
            // as that structure.
            super(CertificateIssuer.class, GeneralNames.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateIssuer, GeneralNames>, CertificateIssuer, GeneralNames>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificateIssuer, GeneralNames>, CertificateIssuer, GeneralNames> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CertificateIssuer, GeneralNames>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected CertificateIssuer build (GeneralNames proxy)
        {
            // No further check is made on the decoded names.
            return new CertificateIssuer(proxy);
        }
    }

}
