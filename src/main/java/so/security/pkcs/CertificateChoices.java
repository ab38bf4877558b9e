package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.x509.Certificate;

/**
 * This class implement the basic ASN1 structure of the PKCS #7 certificate choices
 * 
 * Its ASN1 definition is:
 * <pre>
 * CertificateChoices ::= Choice {
 *       certificate Certificate,
 *       extendedCertificate [0] IMPLICIT ExtendedCertificate, -- Obsolete
 *       v1AttrCert [1] IMPLICIT AttributeCertificateV1, -- Obsolete
 *       v2AttrCert [2] IMPLICIT AttributeCertificateV2,
 *       other [3] IMPLICIT OtherCertificateFormat }
 * </pre>
 * <p>
 * Always use the static object CERTIFICATE_CHOICES_TYPE for serialize and deserialize
 * instances.
 * </p>
 * <p>
 * <b>Warning:</b> For the binary readed entities untagged optional field in
 * sequences are not supported (because this require there effective type).
 * </p>
 * <p>
 * For simply create a CertificateChoices object you calling a constructor with the desired object.<br>
 * To manage content you can use the set of methods may constructed with patter {@code is&lt;Content&gt;()}, {@code get&lt;Content&gt;()}, 
 * {@code set&lt;Content&gt;(&lt;content&gt;)}, where Content is instance of the content (for example, Certificate)<br>
 * Check the status of the certificate choise using the {@code is&lt;Content&gt;()} methods before to get the content. <br>
 * To read the structure that content define, use the method {@code get&lt;Content&gt;()} and invoke the structure methods.
 * </p>
 * 
 * @see #CERTIFICATE_CHOICES_TYPE
 * @see ASN1Type
 * @see ASN1Value
 * @see Input
 * @see Output
 */
public class CertificateChoices extends AbstractChoiceAutoObject<CertificateChoices, CertificateChoices.MyCert>
{
    /** The ASN1 Type name */
    private final static String T_NAME = "CertificateChoices";

    /**
     * These are internal discriminators, not ASN1 tags: for example T_EXT is 2 while its tag is
     * [0]. They must stay distinct, and findSutable and buildChoice map each one to its
     * alternative.
     */
    private static final int T_CERT = 1;
    private static final int T_EXT = 2;
    private static final int T_V1 = 3;
    private static final int T_V2 = 4;
    private static final int T_OTH = 5;
    /**
     * The ASN1 Type of this object 
     * <pre>
     * CertificateChoices ::= Choice {
     *      certificate Certificate,
     *      extendedCertificate [0] IMPLICIT ExtendedCertificate, -- Obsolete
     *      v1AttrCert [1] IMPLICIT AttributeCertificateV1, -- Obsolete
     *      v2AttrCert [2] IMPLICIT AttributeCertificateV2,
     *      other [3] IMPLICIT OtherCertificateFormat }
     * </pre>
     */
    public static final ASN1Type<CertificateChoices> CERTIFICATE_CHOICES_TYPE = new MyType();

    /**
     * Construct an empty object of this structure
     */
    public CertificateChoices()
    {
        super(CERTIFICATE_CHOICES_TYPE);
    }

    /**
     * Construct the Choice with the {@code certificate} field initiated to the specified certificate
     * @param certificate The initiating value of the certificate field, must be not null
     */
    public CertificateChoices(Certificate certificate)
    {
        // Each constructor pairs its argument type with the discriminator that the matching getter
        // tests before casting.
        super(CERTIFICATE_CHOICES_TYPE, new MyCert(T_CERT, certificate));
    }

    /**
     * Construct the Choice with the {@code extendedCertificate} field initiated to the specified extended certificate
     * @param extendedCertificate The initiating value of the extendedCertificate field, must be not null
     */
    public CertificateChoices(ExtendedCertificate extendedCertificate)
    {
        super(CERTIFICATE_CHOICES_TYPE, new MyCert(T_EXT, extendedCertificate));
    }

    /**
     * Construct the Choice with the {@code v1AttrCert} field initiated to the specified certificate.<br>
     * @param v1AttrCert The initiating value of the v1AttrCert field, must be not null
     */
    public CertificateChoices(AttributeCertificateV1 v1AttrCert)
    {
        super(CERTIFICATE_CHOICES_TYPE, new MyCert(T_V1, v1AttrCert));
    }

    /**
     * Construct the Choice with the {@code v2AttrCert} field initiated to the specified attribute certificate
     * @param v2AttrCert The initiating value of the v2AttrCerts field, must be not null
     */
    public CertificateChoices(AttributeCertificateV2 v2AttrCert)
    {
        super(CERTIFICATE_CHOICES_TYPE, new MyCert(T_V2, v2AttrCert));
    }

    /**
     * Construct the Choice with the {@code other} field initiated to the specified certificate format
     * @param other The initiating value of the other field, must be not null
     */
    public CertificateChoices(OtherCertificateFormat other)
    {
        super(CERTIFICATE_CHOICES_TYPE, new MyCert(T_OTH, other));
    }

    /**
     * Construct a structure readed from the input.
     * 
     * @param in The input for read
     * @throws IOException If there are problems during reading (decodign problems, not
     *             enought data ...)
     */
    public CertificateChoices(Input in) throws IOException
    {
        super(CERTIFICATE_CHOICES_TYPE, in);
    }

    /**
     * Construct an object readed from the input with the specified encoding rule.
     * <p>
     * Is is used to readed constructed elements or objects included in others objects.
     * </p>
     * 
     * @param encodingRule The encoding rule to use
     * @param in The input to sit
     * @throws IOException If there are problems while reading (decoding, no enought
     *             data ...)
     */
    public CertificateChoices(ASN1EncodingRule encodingRule, Input in) throws IOException
    {
        super(CERTIFICATE_CHOICES_TYPE, encodingRule, in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CertificateChoices copyImpl(MyCert choice) throws IOException
    {
        CertificateChoices rval = new CertificateChoices();
        // Only the holder is renewed; the contained certificate object is shared with the source,
        // not copied.
        rval.choice = choice != null ? new MyCert(choice.type, choice.cert) : null;
        return rval;
    }

    /**
     * Check if the object is in the state {@code certificate}.
     * 
     * @return true if the object is in the certificate state, false otherwise.
     */
    public boolean isCertificate()
    {
        // An empty choice reports false for every state.
        return choice != null ? choice.type == T_CERT : false;
    }

    /**
     * Get the certificate field.
     * 
     * @return the certificate contained in that object or {@code null} if isCertificate() is false
     */
    public Certificate getCertificate()
    {
        // The cast matches because each discriminator is only ever paired with its own argument
        // type by the constructors, setters and buildChoice.
        return isCertificate() ? (Certificate) choice.cert : null;
    }

    /**
     * Set this choice object to the certificate state, and set the certificate field to the specified value
     * @param certificate must be not null
     */
    public void setCertificate(Certificate certificate)
    {
        canModify();
        // The whole holder is replaced, so whatever alternative was held before is dropped.
        choice = new MyCert(T_CERT, certificate);
    }
    
    /**
     * Check if the object is in the state {@code extendedCertificate}.
     * 
     * @return true if the object is in the extendedCertificate state, false otherwise.
     */
    public boolean isExtendedCertificate()
    {
        return choice != null ? choice.type == T_EXT : false;
    }

    /**
     * Get the extendedCertificate field.
     * 
     * @return the extendedCertificate contained in that object or {@code null} if isExtendedCertificate() is false
     */
    public ExtendedCertificate getExtendedCertificate()
    {
        return isExtendedCertificate() ? (ExtendedCertificate) choice.cert : null;
    }

    /**
     * Set this choice object to the extendedCertificate state, and set the extendedCertificate field to the specified value
     * @param extendedCertificate must be not null
     */
    public void setExtendedCertificate(ExtendedCertificate extendedCertificate)
    {
        canModify();
        choice = new MyCert(T_EXT, extendedCertificate);
    }

    /**
     * Check if the object is in the state {@code v1AttrCert}.
     * 
     * @return true if the object is in the v1AttrCert state, false otherwise.
     */
    public boolean isV1AttrCert()
    {
        return choice != null ? choice.type == T_V1 : false;
    }

    /**
     * Get the v1AttrCert field.<br>
     * 
     * @return the certificate contained in that object or {@code null} if isV1AttrCert() is false
     */
    public AttributeCertificateV1 getV1AttrCert()
    {
        return isV1AttrCert() ? (AttributeCertificateV1) choice.cert : null;
    }

    /**
     * Set this choice object to the v1AttrCert state, and set the v1AttrCert field to the specified value
     * @param v1AttrCert must be not null
     */
    public void setV1AttrCert(AttributeCertificateV1 v1AttrCert)
    {
        canModify();
        choice = new MyCert(T_V1, v1AttrCert);
    }

    /**
     * Check if the object is in the state {@code v2AttrCert}.
     * 
     * @return true if the object is in the v2AttrCert state, false otherwise.
     */
    public boolean isV2AttrCert()
    {
        return choice != null ? choice.type == T_V2 : false;
    }

    /**
     * Get the v2AttrCert field.
     * 
     * @return the v2AttrCert contained in that object or {@code null} if isV2AttrCert() is false
     */
    public AttributeCertificateV2 getV2AttrCert()
    {
        return isV2AttrCert() ? (AttributeCertificateV2) choice.cert : null;
    }

    /**
     * Set this choice object to the v2AttrCert state, and set the v2AttrCert field to the specified value
     * @param v2AttrCert must be not null
     */
    public void setV2AttrCert(AttributeCertificateV2 v2AttrCert)
    {
        canModify();
        choice = new MyCert(T_V2, v2AttrCert);
    }

    /**
     * Check if the object is in the state {@code other}.
     * 
     * @return true if the object is in the other state, false otherwise.
     */
    public boolean isOther()
    {
        return choice != null ? choice.type == T_OTH : false;
    }

    /**
     * Get the other field.
     * 
     * @return the other contained in that object or {@code null} if isOther() is false
     */
    public OtherCertificateFormat getOther()
    {
        return isOther() ? (OtherCertificateFormat) choice.cert : null;
    }

    /**
     * Set this choice object to the other state, and set the other field to the specified value
     * @param other must be not null
     */
    public void setOther(OtherCertificateFormat other)
    {
        canModify();
        choice = new MyCert(T_OTH, other);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTName()
    {
        return T_NAME;
    }

    /**
     * Internal class for CertificateChoices to hold the int type of the value.
     */
    static class MyCert
    {
        /** The current type of the certificate choiced */
        private final int type;

        /** The certificate (the type field tell how match structure use) */
        private final AObject cert;

        /**
         * Construct the internal value
         * 
         * @param type
         *            the type of the certificate choice
         * @param text
         *            the object value
         */
        MyCert(int type, AObject text)
        {
            // Both fields are final, so a holder can be shared between instances without one
            // changing the other's state.
            this.type = type;
            this.cert = text;
        }
        
        /**
         * Get the certificate contained
         * 
         * @return the certificate
         */
        public AObject getCert()
        {
            return cert;
        }

        @Override
        public String toString()
        {
            // The holder's text is the contained certificate's text; a holder with null content
            // throws here.
            return cert.toString();
        }
    }

    /**
     * The ASN1 Type of this object <pre>
     * CertificateChoices ::= Choice {
     *      certificate Certificate,
     *      extendedCertificate [0] IMPLICIT ExtendedCertificate, -- Obsolete
     *      v1AttrCert [1] IMPLICIT AttributeCertificateV1, -- Obsolete
     *      v2AttrCert [2] IMPLICIT AttributeCertificateV2,
     *      other [3] IMPLICIT OtherCertificateFormat }
     * </pre>
     * @see ASN1Type
     */
    private static class MyType extends AbstractChoiceAutoObject.AbstractMyType<CertificateChoices, MyCert>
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
            // The certificate alternative is untagged and the others use IMPLICIT tags 0 to 3. The
            // names given here must equal the strings used in findSutable and buildChoice.
            super(CertificateChoices.class, name, new NamedType<>("certificate", Certificate.CERTIFICATE_TYPE), new NamedType<>(
                    "extendedCertificate", AbstractComponentsASN1Type.tagImplicit(ExtendedCertificate.EXTENDED_CERTIFICATE_TYPE, 0)), new NamedType<>("v1AttrCert",
                    AbstractComponentsASN1Type.tagImplicit(AttributeCertificateV1.ATTRIBUTE_CERTIFICATE_V1_TYPE, 1)), new NamedType<>("v2AttrCert",
                    AbstractComponentsASN1Type.tagImplicit(AttributeCertificateV2.ATTRIBUTE_CERTIFICATE_V2_TYPE, 2)), new NamedType<>("other",
                    AbstractComponentsASN1Type.tagImplicit(OtherCertificateFormat.OTHER_CERTIFICATE_FORMAT_TYPE, 3)));
        }

        /**
         * Implements
         * 
         * @return The class of ASN1 value
         */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateChoices, MyCert>, CertificateChoices, MyCert>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        /**
         * Implements
         * 
         * @return a ASN1Value instance
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificateChoices, MyCert>, CertificateChoices, MyCert> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    /**
     * The ASN1Value of CertificateChoices
     */
    private static class MyValue extends
            AbstractChoiceAutoObject.AbstractMyValue<MyType, CertificateChoices, MyCert>
    {
        MyValue(MyType type)
        {
            super(type);
        }

        @Override
        protected ASN1Value findSutable(ChoiceType choiceType, CertificateChoices value, MyCert choice) throws IOException
        {
            NamedType<AObject> ltType;
            // An empty choice has no alternative to encode, so encoding fails with an IOException.
            if (choice == null)
                throw new IOException("Missing content");
            // Each discriminator selects the named alternative declared in MyType; a new
            // discriminator needs a case here and a branch in buildChoice.
            switch (choice.type)
            {
            case T_CERT:
                ltType = choiceType.get("certificate");
                break;
            case T_EXT:
                ltType = choiceType.get("extendedCertificate");
                break;
            case T_V1:
                ltType = choiceType.get("v1AttrCert");
                break;
            case T_V2:
                ltType = choiceType.get("v2AttrCert");
                break;
            case T_OTH:
                ltType = choiceType.get("other");
                break;
            default:
                throw new AssertionError("type " + type);
            }
            // The contained object is encoded with the selected alternative's type, which applies
            // that alternative's tag.
            return ltType.getValue(choice.cert);
        }

        @Override
        protected MyCert buildChoice(ChoiceType choiceType, ASN1Value asnv) throws IOException
        {
            int type;
            @SuppressWarnings("unchecked")
            ASN1Type<AObject> asnt = (ASN1Type<AObject>) asnv.getType();
            // The decoded value's type name is the alternative name declared in MyType, which is
            // how the discriminator is recovered.
            String name = asnt.getName();
            if ("certificate".equals(name))
            {
                type = T_CERT;
            }
            else if ("extendedCertificate".equals(name))
            {
                type = T_EXT;
            }
            else if ("v1AttrCert".equals(name))
            {
                type = T_V1;
            }
            else if ("v2AttrCert".equals(name))
            {
                type = T_V2;
            }
            else if ("other".equals(name))
            {
                type = T_OTH;
            }
            else
                throw new IOException("Unknow choice " + asnt);
            AObject text = (AObject) asnv.getValue();
            return new MyCert(type, text);
        }

        @Override
        protected CertificateChoices build(MyCert choice)
        {
            CertificateChoices rval = new CertificateChoices();
            // The decoded holder is adopted without copying.
            rval.choice = choice;
            return rval;
        }
    };
}
