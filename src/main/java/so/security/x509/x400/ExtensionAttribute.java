/*
 * Represents a SEQUENCE pairing an integer type code, tagged [0], with a value, tagged [1], whose
 * ASN.1 type depends on that code. For encoding, the ExtensionValue is serialized with the current
 * rule and parsed back into a raw ASN1Object that fills the open component. For decoding, the
 * integer is read first, ExtensionValueFactory maps it to a value type, and the raw object is
 * decoded with that type. The public setter keeps the code in step with the value.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.SequenceType;
import so.security.x509.x400.extensions.ExtensionValue;
import so.security.x509.x400.extensions.ExtensionValueFactory;

public class ExtensionAttribute extends AbstractSeqObject<ExtensionAttribute> {

    private static final String T_NAME = "ExtensionAttribute";

    /**
     * Also read by ExtensionAttributes, where it caps how many attributes its set may hold.
     */
    protected static final int UB_EXTENSION_ATTRIBUTES = 256;

    public static final ASN1Type<ExtensionAttribute> EXTENSION_ATTRIBUTE_TYPE;

    static {
        EXTENSION_ATTRIBUTE_TYPE = new MyType();
    }

    /**
     * The setter derives this from the value, or sets -1 when the value is null. The private
     * constructor and decoding instead set it directly from the code that was given or read.
     */
    private int extensionAttributeType;

    private ExtensionValue extensionAttributeValue;

    public ExtensionAttribute() {
        super(EXTENSION_ATTRIBUTE_TYPE);
    }

    public ExtensionAttribute(ExtensionValue extensionAttributeValue) {
        super(EXTENSION_ATTRIBUTE_TYPE);
        // Goes through the setter so that the type code is taken from the value rather than
        // supplied separately.
        this.setExtensionAttributeValue(extensionAttributeValue);
    }

    /**
     * Keeps the code and the value exactly as given, without asking the value for its code; copy
     * and decodeValue rely on this.
     */
    private ExtensionAttribute(int extensionAttributeType, ExtensionValue extensionAttributeValue) {
        super(EXTENSION_ATTRIBUTE_TYPE);
        this.extensionAttributeType = extensionAttributeType;
        this.extensionAttributeValue = extensionAttributeValue;
    }

    public ExtensionAttribute(Input in) throws IOException {
        super(EXTENSION_ATTRIBUTE_TYPE, in);
    }

    public ExtensionAttribute(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(EXTENSION_ATTRIBUTE_TYPE, encodingRule, in);
    }

    @Override
    public ExtensionAttribute copy() throws IOException {
        // Only an ExtensionValue that is also an AObject is deep-copied; any other value is shared
        // between the original and the copy.
        ExtensionValue val = this.extensionAttributeValue;
        if (val instanceof AObject) {
            val = (ExtensionValue) ((AObject) val).copy();
        }
        return new ExtensionAttribute(this.extensionAttributeType, val);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("extensionAttributeType", extensionAttributeType);
        visitor.element("extensionAttributeValue", extensionAttributeValue);
    }
    
    public int getExtensionAttributeType() {
        return extensionAttributeType;
    }

    public ExtensionValue getExtensionAttributeValue() {
        return extensionAttributeValue;
    }

    /**
     * Because the method is final, the constructor that calls it always runs this code. A null
     * value gives code -1; otherwise the code is whatever the value reports.
     */
    public final void setExtensionAttributeValue(ExtensionValue extensionAttributeValue) {
        this.canModify();
        this.extensionAttributeValue = extensionAttributeValue;
        if (extensionAttributeValue != null) {
            this.extensionAttributeType = extensionAttributeValue.getExtensionAttributeType();
        } else {
            this.extensionAttributeType = -1;
        }
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        return "ExtensionAttribute: " + extensionAttributeType + " " + extensionAttributeValue;
    }

    private static class MyType extends AbstractMyType<ExtensionAttribute> {

        MyType() {
            this(T_NAME);
        }

        MyType(String identifier) {
            super(ExtensionAttribute.class, identifier,
                    AbstractComponentsASN1Type.comp("extension-attribute-type", AbstractComponentsASN1Type.tagImplicit(IntegerType.INT_TYPE, 0)),
                    AbstractComponentsASN1Type.comp("extension-attribute-value", AbstractComponentsASN1Type.tag(ASN1ObjectType.ASN1_OBJECT_TYPE, 1))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtensionAttribute>, ExtensionAttribute>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ExtensionAttribute>, ExtensionAttribute> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ExtensionAttribute> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, ExtensionAttribute value) throws IOException {
            // The value is encoded and re-read as a raw ASN.1 object for the open-type component
            byte[] content = value.extensionAttributeValue.encode(encodingRule);
            // The complete encoding of the value is parsed back into a generic ASN1Object, so the
            // sequence encoder can emit it under tag [1] without knowing its concrete type.
            ASN1Object raw = encodingRule.getASN1Object(new ByteBufferInput(ByteBuffer.wrap(content)));
            return new Object[]{
                value.extensionAttributeType,
                raw
            };
        }

        @Override
        protected ExtensionAttribute decodeValue(ASN1EncodingRule encodingRule, ExtensionAttribute value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // false marks both components as required, and they are read in order from the shared
            // iterator: the code first, then the raw value.
            int extensionAttributeType = seqType.get(Integer.class, 0, false, it);
            ASN1Object raw = seqType.get(ASN1Object.class, 1, false, it);
            // The code just read selects the value type, so how the raw bytes are read depends on
            // the integer that came before them.
            ASN1Type<? extends ExtensionValue> valType = ExtensionValueFactory.getInstance().getType(extensionAttributeType);
            ASN1Value<? extends ExtensionValue> asnv = raw.decode(valType);
            ExtensionValue extensionAttributeValue = asnv.getValue();
            // Same pattern as the other sequence classes: an existing instance is filled in place,
            // otherwise a new one is built through the private constructor.
            if (value != null) {
                value.extensionAttributeType = extensionAttributeType;
                value.extensionAttributeValue = extensionAttributeValue;
            } else {
                value = new ExtensionAttribute(extensionAttributeType, extensionAttributeValue);
            }
            return value;
        }
    }

}
