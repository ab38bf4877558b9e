/*
 * Represents a signed certificate revocation list on top of AbstractSignedObject: a TBSCertList
 * body, a signature algorithm and the signature bytes. MyValue supplies the decoding hooks: the
 * body class, a check that the outer algorithm equals the one inside the body, and assembly of the
 * three parts. Unlike Certificate, it has a public constructor taking parts that are already
 * signed. It also has no signing method of its own.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSignedObject;
import so.security.asn1.type.AbstractComponentsASN1Type;

public class CertificateList extends AbstractSignedObject<CertificateList, TBSCertList>
{
    private static final String T_NAME = "CertificateList";
    /**
     * Typed as MyType for the constructors; the public constant exposes the same instance as a
     * plain ASN1Type.
     */
    private static final MyType MY_CERTIFICATE_LIST_TYPE = new MyType();
    public static final ASN1Type<CertificateList> CERTIFICATE_LIST_TYPE = MY_CERTIFICATE_LIST_TYPE;

    public CertificateList ()
    {
        super(MY_CERTIFICATE_LIST_TYPE);
    }

    /**
     * Package-private form that also passes an ASN1Object to the superclass; copy passes null for
     * it.
     */
    CertificateList (ASN1Object raw, TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
    {
        super(MY_CERTIFICATE_LIST_TYPE, raw, tbsCertList, signatureAlgorithm, signature);
    }

    /**
     * Assembles a list from existing parts, and nothing here checks that signatureAlgorithm
     * matches the one inside the body.
     */
    public CertificateList (TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
    {
        super(MY_CERTIFICATE_LIST_TYPE, null, tbsCertList, signatureAlgorithm, signature);
    }

    public CertificateList (Input in)
            throws IOException
    {
        super(MY_CERTIFICATE_LIST_TYPE, in);
    }

    public CertificateList (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(MY_CERTIFICATE_LIST_TYPE, encodingRule, in);
    }

    @Override
    protected AlgorithmIdentifier getTBSSignAlgorithm (TBSCertList tbs)
    {
        // Reads the algorithm named inside the body, the same field MyValue compares with the
        // outer one.
        return tbs.getSignature();
    }

    @Override
    protected CertificateList copy (TBSCertList tbsSign, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
            throws IOException
    {
        // copy() hands over parts it has already copied, so they are passed on as they are.
        return new CertificateList(null, tbsSign, signatureAlgorithm, signature);
    }

    public TBSCertList getTbsCertList ()
    {
        return getToBeSigned();
    }

    public void setTbsCertList (TBSCertList tbsCertList)
    {
        // The body is replaced through the superclass, which holds it alongside the algorithm and
        // signature.
        setToBeSigned(tbsCertList);
    }

    public AlgorithmIdentifier getSignatureAlgorithm ()
    {
        return getAlgorithmIdentifier();
    }

    public byte[] getSignature ()
    {
        // Returns the signature bytes kept by the superclass under getEncripted.
        return getEncripted();
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    private static class MyType extends AbstractSignedObject.AbstractMyType<CertificateList, TBSCertList>
    {
        @SuppressWarnings("unchecked")
        MyType ()
        {
            this(T_NAME);
        }

        @SuppressWarnings("unchecked")
        MyType (final String name)
        {
            // The body is registered under the component name tbsCertificate, followed by
            // signatureAlgorithm and signature.
            super(CertificateList.class, name, AbstractComponentsASN1Type.comp("tbsCertificate", TBSCertList.TBS_CERT_LIST_TYPE),
                    "signatureAlgorithm", "signature");
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateList, TBSCertList>, CertificateList, TBSCertList>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificateList, TBSCertList>, CertificateList, TBSCertList> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CertificateList, TBSCertList>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected Class<TBSCertList> getToBeSignedClass ()
        {
            return TBSCertList.class;
        }

        @Override
        protected boolean checkSignatureAlgoritm (TBSCertList tbs, AlgorithmIdentifier signatureAlgorithm)
        {
            final AlgorithmIdentifier alg = tbs.getSignature();
            // Returns false on any mismatch that AlgorithmIdentifier.equals reports, and decoding
            // then rejects the list.
            return alg.equals(signatureAlgorithm);
        }

        @Override
        protected CertificateList create (TBSCertList tbs, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
        {
            // Uses the public three-part constructor, which passes null as the ASN1Object.
            return new CertificateList(tbs, signatureAlgorithm, signature);
        }

    }
}
