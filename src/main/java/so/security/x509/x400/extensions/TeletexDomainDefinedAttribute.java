/*
 * Models one domain-defined attribute as an ASN.1 SEQUENCE of two T61 strings: a type and a value.
 * Every constructor receives the shared TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE descriptor built
 * from MyType. Its MyValue turns an instance into a component array for encoding, and when
 * decoding it either refills a given instance or builds a new one. The component order in MyType,
 * the array positions in getValues and the indexes read in decodeValue must stay in step. Both
 * setters call canModify before they write a field.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.T61StringType;

/**
 * Teletex Domain Defined Attribute
 */
public class TeletexDomainDefinedAttribute extends AbstractSeqObject<TeletexDomainDefinedAttribute> {
    
    private static final String T_NAME = "TeletexDomainDefinedAttribute";
    /**
     * Upper bound given to the type component's T61StringType, with 1 as the lower bound.
     */
    private static final int UB_DOMAIN_DEFINED_ATTRIBUTE_TYPE_LENGTH = 8;
    /**
     * Upper bound given to the value component's T61StringType, with 1 as the lower bound.
     */
    private static final int UB_DOMAIN_DEFINED_ATTRIBUTE_VALUE_LENGTH = 128;

    /**
     * Built during class initialization. T_NAME and the bounds it reads are compile-time
     * constants, so their position in the file does not affect this.
     */
    public static final ASN1Type<TeletexDomainDefinedAttribute> TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE = new MyType();
    
    private String type;
    private String value;

    /**
     * Leaves both fields null until the setters or decoding fill them.
     */
    public TeletexDomainDefinedAttribute() {
        super(TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE);
    }
    
    public TeletexDomainDefinedAttribute(String type, String value) {
        super(TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE);
        this.type = type;
        this.value = value;
    }

    /**
     * Reads the instance from the input through the shared descriptor; the next constructor does
     * the same with an explicit encoding rule.
     */
    public TeletexDomainDefinedAttribute(Input in) throws IOException {
        super(TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE, in);
    }

    public TeletexDomainDefinedAttribute(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_DOMAIN_DEFINED_ATTRIBUTE_TYPE, encodingRule, in);
    }

    @Override
    public TeletexDomainDefinedAttribute copy() throws IOException {
        return new TeletexDomainDefinedAttribute(type, value);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // Reports the fields under the names type and value, in the same order as the ASN.1
        // components.
        visitor.element("type", type);
        visitor.element("value", value);
    }

    /**
     * returns the type
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * sets the type
     * @param type the type
     */
    public void setType(String type) {
        canModify();
        this.type = type;
    }

    /**
     * returns the value
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * sets the value
     * @param value the value
     */
    public void setValue(String value) {
        canModify();
        this.value = value;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    @Override
    public String toString() {
        // A null field prints as the text null, so type A with no value gives
        // "TeletexDomainDefinedAttribute: A = null".
        return "TeletexDomainDefinedAttribute: " + type + " = " + value;
    }

    private static class MyType extends AbstractMyType<TeletexDomainDefinedAttribute> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // Component 0 is type and component 1 is value, and both are declared with comp, not
            // opt.
            super(TeletexDomainDefinedAttribute.class, tName,
                    AbstractComponentsASN1Type.comp("type",
                        new T61StringType(1, UB_DOMAIN_DEFINED_ATTRIBUTE_TYPE_LENGTH)),
                    AbstractComponentsASN1Type.comp("value",
                        new T61StringType(1, UB_DOMAIN_DEFINED_ATTRIBUTE_VALUE_LENGTH)));
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TeletexDomainDefinedAttribute>, TeletexDomainDefinedAttribute> getASN1ValueImpl() {
            return new MyValue(this);
        }

        @Override
        protected Class<? extends MyValue> getASN1ValueClassImpl() {
            return MyValue.class;
        }

    } 

    private static class MyValue extends AbstractMyValue<MyType, TeletexDomainDefinedAttribute> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule,
                TeletexDomainDefinedAttribute value) throws IOException {

            // Array positions must match the component order declared in MyType: type first, then
            // value.
            return new Object[] {
                value.type,
                value.value
            };
        }

        @Override
        protected TeletexDomainDefinedAttribute decodeValue(ASN1EncodingRule encodingRule,
                TeletexDomainDefinedAttribute value, SequenceType seqType,
                ListIterator<ASN1Value> it) throws IOException {

            // Indexes 0 and 1 follow the component order, and false marks each read as not
            // optional, which matches the comp declarations.
            String type = seqType.get(String.class, 0, false, it);
            String sValue = seqType.get(String.class, 1, false, it);

            // A non-null value is refilled in place and returned, so the caller keeps its own
            // object; otherwise a new instance is built from the decoded strings.
            if (value != null) {
                value.type = type;
                value.value = sValue;
            } else {
                value = new TeletexDomainDefinedAttribute(type, sValue);
            }
            return value;
        }

    }

}
