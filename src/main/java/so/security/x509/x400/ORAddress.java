/*
 * Represents a three-part ASN.1 SEQUENCE: built-in standard attributes first, which are required,
 * then optional built-in domain-defined attributes and optional extension attributes. Objects are
 * built directly, filled through setters, or decoded from an Input. Encoding reads the three
 * fields through getValues, and decoding reads them back by position in decodeValue. The component
 * list in MyType, the getValues array, the decodeValue indices 0 to 2, copy and visitInner all use
 * the same order, so reordering any one of them pairs fields with the wrong encoded components.
 */
package so.security.x509.x400;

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

public class ORAddress extends AbstractSeqObject<ORAddress> {

    private static final String T_NAME = "ORAddress";

    public static final ASN1Type<ORAddress> OR_ADDRESS_TYPE = new MyType();

    /**
     * Position 0 of the sequence and the only component declared with comp rather than opt.
     */
    private BuiltInStandardAttributes builtInStandardAttributes;

    private BuiltInDomainDefinedAttributes builtInDomainDefinedAttributes;

    private ExtensionAttributes extensionAttributes;

    public ORAddress() {
        super(OR_ADDRESS_TYPE);
    }

    /**
     * Assigns all three fields without calling canModify(); decodeValue relies on this constructor
     * when no existing object is passed in.
     */
    public ORAddress(BuiltInStandardAttributes builtInStandardAttributes, BuiltInDomainDefinedAttributes builtInDomainDefinedAttributes, ExtensionAttributes extensionAttributes) {
        super(OR_ADDRESS_TYPE);
        this.builtInStandardAttributes = builtInStandardAttributes;
        this.builtInDomainDefinedAttributes = builtInDomainDefinedAttributes;
        this.extensionAttributes = extensionAttributes;
    }

    public ORAddress(Input in) throws IOException {
        super(OR_ADDRESS_TYPE, in);
    }

    public ORAddress(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(OR_ADDRESS_TYPE, encodingRule, in);
    }

    /**
     * Copies each component on its own through the inherited copy helper, then assembles the
     * results in a new ORAddress.
     */
    @Override
    public ORAddress copy() throws IOException {
        return new ORAddress(copy(builtInStandardAttributes), copy(builtInDomainDefinedAttributes), copy(extensionAttributes));
    }

    /**
     * Reports components in sequence order under their field names, not the hyphenated ASN.1
     * component names.
     */
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("builtInStandardAttributes", builtInStandardAttributes);
        visitor.element("builtInDomainDefinedAttributes", builtInDomainDefinedAttributes);
        visitor.element("extensionAttributes", extensionAttributes);
    }

    public BuiltInStandardAttributes getBuiltInStandardAttributes() {
        return builtInStandardAttributes;
    }

    public void setBuiltInStandardAttributes(BuiltInStandardAttributes builtInStandardAttributes) {
        canModify();
        this.builtInStandardAttributes = builtInStandardAttributes;
    }

    public BuiltInDomainDefinedAttributes getBuiltInDomainDefinedAttributes() {
        return builtInDomainDefinedAttributes;
    }

    public void setBuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttributes builtInDomainDefinedAttributes) {
        canModify();
        this.builtInDomainDefinedAttributes = builtInDomainDefinedAttributes;
    }

    public ExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
        canModify();
        this.extensionAttributes = extensionAttributes;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    /**
     * A missing component prints as null, because Java string concatenation renders a null
     * reference that way.
     */
    @Override
    public String toString() {
        return T_NAME + ": \n\t"
                + builtInStandardAttributes + "\n\t"
                + builtInDomainDefinedAttributes + "\n\t"
                + extensionAttributes;
    }

    private static class MyType extends AbstractMyType<ORAddress> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // comp marks the first component as required and opt marks the other two as optional,
            // which matches the false and true flags decodeValue passes for positions 0, 1 and 2.
            super(ORAddress.class, name,
                    AbstractComponentsASN1Type.comp("built-in-standard-attributes", BuiltInStandardAttributes.BUILT_IN_STANDARD_ATTRIBUTES_TYPE),
                    AbstractComponentsASN1Type.opt("built-in-domain-defined-attributes", BuiltInDomainDefinedAttributes.BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE),
                    AbstractComponentsASN1Type.opt("extension-attributes", ExtensionAttributes.EXTENSION_ATTRIBUTES_TYPE));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ORAddress>, ORAddress>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ORAddress>, ORAddress> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ORAddress> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Array order must equal the component order declared in MyType: standard, domain-defined,
         * then extension attributes.
         */
        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, ORAddress value) throws IOException {
            return new Object[]{value.builtInStandardAttributes, value.builtInDomainDefinedAttributes, value.extensionAttributes};
        }

        @Override
        protected ORAddress decodeValue(ASN1EncodingRule encodingRule, ORAddress value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // Each get reads from the same iterator in sequence order, so the calls must stay in
            // this order; the boolean is false for the required position 0 and true for the
            // optional positions 1 and 2.
            BuiltInStandardAttributes builtInStandardAttributes = seqType.get(BuiltInStandardAttributes.class, 0, false, it);
            BuiltInDomainDefinedAttributes builtInDomainDefinedAttributes = seqType.get(BuiltInDomainDefinedAttributes.class, 1, true, it);
            ExtensionAttributes extensionAttributes = seqType.get(ExtensionAttributes.class, 2, true, it);

            // An existing object has its fields overwritten directly, without canModify(); with no
            // object a new ORAddress is built from the decoded parts.
            if (value != null) {
                value.builtInStandardAttributes = builtInStandardAttributes;
                value.builtInDomainDefinedAttributes = builtInDomainDefinedAttributes;
                value.extensionAttributes = extensionAttributes;
            } else {
                value = new ORAddress(builtInStandardAttributes, builtInDomainDefinedAttributes, extensionAttributes);
            }
            return value;
        }
    }
}
