/*
 * Represents an ASN.1 SET OF ExtensionAttribute, with element storage, encoding and decoding
 * inherited from AbstractSetOfObject. MyValue.checkRange limits how many elements are accepted,
 * and copyImpl and MyValue.build rebuild an instance from an element array.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;

public class ExtensionAttributes extends AbstractSetOfObject<ExtensionAttributes, ExtensionAttribute> {

    private static final String T_NAME = "ExtensionAttributes";

    /**
     * Equals 256, the same constant ExtensionAttribute declares; checkRange uses it as an
     * exclusive upper bound.
     */
    private static final int UB_EXTENSION_ATTRIBUTES = ExtensionAttribute.UB_EXTENSION_ATTRIBUTES;

    public static final ASN1Type<ExtensionAttributes> EXTENSION_ATTRIBUTES_TYPE;

    static {
        EXTENSION_ATTRIBUTES_TYPE = new MyType();
    }

    public ExtensionAttributes() {
        super(EXTENSION_ATTRIBUTES_TYPE);
    }

    public ExtensionAttributes(List<ExtensionAttribute> attributes) {
        super(EXTENSION_ATTRIBUTES_TYPE, attributes);
    }

    public ExtensionAttributes(ExtensionAttribute[] attributes) {
        super(EXTENSION_ATTRIBUTES_TYPE, attributes);
    }

    public ExtensionAttributes(Input in) throws IOException {
        super(EXTENSION_ATTRIBUTES_TYPE, in);
    }

    public ExtensionAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(EXTENSION_ATTRIBUTES_TYPE, encodingRule, in);
    }

    @Override
    protected ExtensionAttributes copyImpl(ExtensionAttribute[] elements) {
        // The base class supplies the elements to put into the copy.
        return new ExtensionAttributes(elements);
    }

    public ExtensionAttribute[] getAttributes() {
        // Returns a clone made by the base class, so changes to the returned array do not touch
        // this object's array.
        return getClonedElements();
    }

    /**
     * Unlike getAttributes, this stores the caller's array itself, so later writes to that array
     * show up in this object.
     */
    public void setElements(ExtensionAttribute[] attributes) {
        this.canModify();
        this.elements = attributes;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        return "ExtensionAttributes: \n"
                + "\t" + Arrays.toString(elements);
    }

    private static class MyType extends AbstractMyType<ExtensionAttributes, ExtensionAttribute> {

        MyType() {
            this(T_NAME);
        }

        MyType(String identifier) {
            // Passes the element type, so every member is encoded and decoded as an
            // ExtensionAttribute.
            super(ExtensionAttributes.class, identifier, ExtensionAttribute.EXTENSION_ATTRIBUTE_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtensionAttributes, ExtensionAttribute>, ExtensionAttributes, ExtensionAttribute>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ExtensionAttributes, ExtensionAttribute>, ExtensionAttributes, ExtensionAttribute> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ExtensionAttributes, ExtensionAttribute> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // Accepts sizes from 1 to 255 inclusive. An empty set fails because 1 <= 0 is false,
            // and 256 elements fail because 256 < 256 is false.
            return 1 <= size && size < UB_EXTENSION_ATTRIBUTES;
        }

        @Override
        protected ExtensionAttributes build(ExtensionAttribute[] v) throws IOException {
            return new ExtensionAttributes(v);
        }

    }
}
