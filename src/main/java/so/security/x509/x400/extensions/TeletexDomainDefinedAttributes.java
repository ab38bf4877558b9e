/*
 * Holds a list of domain-defined attributes as an ASN.1 SEQUENCE OF TeletexDomainDefinedAttribute
 * and exposes it as an extension value. AbstractSeqOfObject provides the element storage, cloning
 * and encoding. This class supplies the element type, the allowed element count and the factory
 * used for copies and decoding. The shared descriptor is passed to every constructor, and its
 * MyValue checks the decoded size before building an instance.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * Teletex Domain Defined Attributes
 */
public class TeletexDomainDefinedAttributes extends AbstractSeqOfObject<TeletexDomainDefinedAttributes, TeletexDomainDefinedAttribute> implements ExtensionValue {
    
    private static final String T_NAME = "TeletexDomainDefinedAttributes";
    /**
     * Returned by getExtensionAttributeType; package-private, so other classes in this package can
     * compare against it.
     */
    static final int TELETEX_DOMAIN_DEFINED_ATTRIBUTES = 6;
    
    private static final int UB_DOMAIN_DEFINED_ATTRIBUTES = 4;

    /**
     * One descriptor shared by every instance through the constructors.
     */
    public static final ASN1Type<TeletexDomainDefinedAttributes> TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE = new MyType();
    
    public TeletexDomainDefinedAttributes() {
        super(TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE);
    }
    public TeletexDomainDefinedAttributes(List<TeletexDomainDefinedAttribute> attributes) {
        super(TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE, attributes);
    }    
    public TeletexDomainDefinedAttributes(TeletexDomainDefinedAttribute[] attributes) {
        super(TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE, attributes);
    }

    public TeletexDomainDefinedAttributes(Input in) throws IOException {
        super(TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE, in);
    }

    public TeletexDomainDefinedAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_DOMAIN_DEFINEDATTRIBUTES_TYPE, encodingRule, in);
    }

    /**
     * Used for copies: wraps the given element array in a new instance.
     */
    @Override
    protected TeletexDomainDefinedAttributes copyImpl(TeletexDomainDefinedAttribute[] elements) {
        return new TeletexDomainDefinedAttributes(elements);
    }

    /**
     * Gets the attributes.
     * @return the attributes
     */
    public TeletexDomainDefinedAttribute[] getAttributes() {
        // Returns the elements through the base class's getClonedElements.
        return getClonedElements();
    }

    /**
     * Sets the attributes.
     * @param attributes the attributes
     */
    public void setAttributes(TeletexDomainDefinedAttribute[] attributes) {
        // canModify runs before the element array is replaced.
        canModify();
        elements = attributes;
    }
    @Override
    public int getExtensionAttributeType() {
        // Reports the attribute number held in TELETEX_DOMAIN_DEFINED_ATTRIBUTES.
        return TELETEX_DOMAIN_DEFINED_ATTRIBUTES;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<TeletexDomainDefinedAttributes, TeletexDomainDefinedAttribute> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // Reading TeletexDomainDefinedAttribute's type constant here makes that class
            // initialize first, so the element descriptor exists when this one is built.
            super(TeletexDomainDefinedAttributes.class, tName,
                    TeletexDomainDefinedAttribute.TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE);                    
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TeletexDomainDefinedAttributes, TeletexDomainDefinedAttribute>, TeletexDomainDefinedAttributes, TeletexDomainDefinedAttribute> getASN1ValueImpl() {
            return new MyValue(this);
        }

        @Override
        protected Class<? extends MyValue> getASN1ValueClassImpl() {
            return MyValue.class;
        }

    }

    private static class MyValue extends AbstractMyValue<MyType, TeletexDomainDefinedAttributes, TeletexDomainDefinedAttribute> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // Allows 1 to 4 elements: a size of 0 or 5 returns false, and a size of 1 or 4 returns
            // true.
            return size >= 1 && size <= UB_DOMAIN_DEFINED_ATTRIBUTES;
        }

        @Override
        protected TeletexDomainDefinedAttributes build(TeletexDomainDefinedAttribute[] elements) {
            // Turns the decoded element array into a new instance, built the same way as in
            // copyImpl.
            return new TeletexDomainDefinedAttributes(elements);
        }

    }
    
    
        
}
