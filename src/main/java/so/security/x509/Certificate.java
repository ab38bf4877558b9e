/*
 * Represents a signed X.509 certificate on top of AbstractSignedObject: a to-be-signed body, a
 * signature algorithm and the signature bytes. MyValue supplies the decoding hooks: the body
 * class, a check that the outer algorithm equals the one inside the body, and a factory that
 * assembles the three parts. signWithSOExtension makes two signatures: an inner signature over the
 * body without any SOUser extension, stored back as a new SOUser extension, then the outer
 * certificate signature. getJavaX509Certificate parses the DER encoding again through the standard
 * CertificateFactory.
 */
package so.security.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSignedObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.x509.extensions.SOUserExtension;

public class Certificate extends AbstractSignedObject<Certificate, TBSCertificate>
{
    private static final String T_NAME = "Certificate";
    /**
     * Typed as MyType so constructors can pass it to the superclass; the public constant exposes
     * the same instance as a plain ASN1Type.
     */
    private static final MyType MY_CERTIFICATE_TYPE = new MyType();
    public static final ASN1Type<Certificate> CERTIFICATE_TYPE = MY_CERTIFICATE_TYPE;

    public Certificate ()
    {
        super(MY_CERTIFICATE_TYPE);
    }

    /**
     * Package-private, so only classes in this package can pass an ASN1Object along with the three
     * parts.
     */
    Certificate (ASN1Object rawData, TBSCertificate tbsCertificate, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
    {
        super(MY_CERTIFICATE_TYPE, rawData, tbsCertificate, signatureAlgorithm, signature);
    }

    /**
     * Used by copy and MyValue.create; it passes null in place of that ASN1Object.
     */
    private Certificate (TBSCertificate tbsCertificate, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
    {
        super(MY_CERTIFICATE_TYPE, null, tbsCertificate, signatureAlgorithm, signature);
    }

    public Certificate (TBSCertificate tbsCertificate)
    {
        super(MY_CERTIFICATE_TYPE);
        // Only the body is set here; the algorithm and signature are filled later, for example by
        // the sign call in signWithSOExtension.
        setToBeSigned(tbsCertificate);
    }

    public Certificate (Input in)
            throws IOException
    {
        super(MY_CERTIFICATE_TYPE, in);
    }

    public Certificate (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(MY_CERTIFICATE_TYPE, encodingRule, in);
    }

    @Override
    protected AlgorithmIdentifier getTBSSignAlgorithm (TBSCertificate tbs)
    {
        // Returns the algorithm named inside the body, the same field MyValue compares with the
        // outer one.
        return tbs.getSignature();
    }

    @Override
    protected Certificate copy (TBSCertificate tbsSign, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
            throws IOException
    {
        // Each part goes through copy before the private constructor assembles it, and no
        // ASN1Object is carried over.
        return new Certificate(copy(tbsSign), copy(signatureAlgorithm), copy(signature));
    }

    public TBSCertificate getTbsCertificate ()
    {
        return getToBeSigned();
    }

    public void setTbsCertificate (TBSCertificate tbsCertificate)
    {
        setToBeSigned(tbsCertificate);
    }

    public AlgorithmIdentifier getSignatureAlgorithm ()
    {
        return getAlgorithmIdentifier();
    }

    public byte[] getSignature ()
    {
        return getEncripted();
    }
    
    public void signWithSOExtension(Signer certificateSigner, Signer extSgner) throws CertificateException,
            NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, IOException, SignatureException
    {
        // Check if we can overwrite the certificate
        if (!isMutable())
        {
            // Thrown before anything changes, so a certificate that is not mutable keeps its
            // extensions as they were.
            throw new CertificateEncodingException(
                    "cannot over-write existing certificate");
        }
    
        // Get TBS Certificate
        TBSCertificate tbsCertificate = getToBeSigned();
        
        // remove SOUser Extensions
        Extensions extensions = tbsCertificate.getExtensions();
        // A body with no extensions has nothing to strip.
        if( extensions != null)
        {
            extensions.removeExtention(SOUserExtension.OID);
        }
        
        // Sign the TBS Certificate without the SOUser extension
        byte[] tbsRaw = tbsCertificate.copy().derEncode();
        // The Signature is obtained for the extension signer's algorithm through that signer's
        // builder and then keyed with its key.
        Signature signature = getSignature(extSgner.getSignatureBuilder(), extSgner.getAlgorithm());
        signature.initSign(extSgner.getKey());
        signature.update(tbsRaw);
        
        byte[] soUserSignature = signature.sign();
       
        // The extension records both the inner algorithm and its signature bytes.
        SOUser soUser = new SOUser(AlgorithmIdentifier.get(extSgner.getAlgorithm()), soUserSignature);
        // Add soUser Extension
        tbsCertificate.addExtension(new SOUserExtension(false, soUser));
        // Sign certificate
        sign(certificateSigner.getKey(), certificateSigner.getAlgorithm(), certificateSigner.getSignatureBuilder());
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    public X509Certificate getJavaX509Certificate ()
            throws IOException
    {
        try
        {
            byte[] buf = derEncode();
            // Parsing errors are wrapped in IOException, so this method throws only IOException.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(buf));
        }
        catch(CertificateException ex)
        {
            throw new IOException(ex);
        }
    }

    private static class MyType extends AbstractSignedObject.AbstractMyType<Certificate, TBSCertificate>
    {
        @SuppressWarnings("unchecked")
        MyType ()
        {
            this(T_NAME);
        }

        @SuppressWarnings("unchecked")
        MyType (final String name)
        {
            // The SEQUENCE components are the body under the name tbsCertificate, then
            // signatureAlgorithm and signature.
            super(Certificate.class, name, AbstractComponentsASN1Type.comp("tbsCertificate", TBSCertificate.TBS_CERTIFICATE_TYPE),
                    "signatureAlgorithm", "signature");
        }

        @Override
        protected Class<? extends AbstractSignedObject.AbstractMyValue<? extends AbstractSignedObject.AbstractMyType<Certificate, TBSCertificate>, Certificate, TBSCertificate>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractSignedObject.AbstractMyValue<? extends AbstractSignedObject.AbstractMyType<Certificate, TBSCertificate>, Certificate, TBSCertificate> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractSignedObject.AbstractMyValue<MyType, Certificate, TBSCertificate>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected Class<TBSCertificate> getToBeSignedClass ()
        {
            return TBSCertificate.class;
        }

        @Override
        protected boolean checkSignatureAlgoritm (TBSCertificate tbs, AlgorithmIdentifier signatureAlgorithm)
        {
            // Decoding accepts the certificate only when AlgorithmIdentifier.equals finds the
            // inner and outer algorithms equal.
            final AlgorithmIdentifier alg = tbs.getSignature();
            return alg.equals(signatureAlgorithm);
        }

        @Override
        protected Certificate create (TBSCertificate tbs, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
        {
            // Builds through the private constructor, which passes null as the ASN1Object.
            return new Certificate(tbs, signatureAlgorithm, signature);
        }

    }

}
