/*
 * Holds the X.400 unique postal name extension attribute, whose encoded form is exactly the
 * PDSParameter type that PDSParameter.createType builds. The inherited proxy field holds the
 * parameter; getName and setName read and replace it. copyImpl and MyValue.build both wrap a given
 * parameter in a new instance through the one-argument constructor.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class UniquePostalName extends AbstractProxyObject<UniquePostalName, PDSParameter> implements ExtensionValue {

    private static final String T_NAME = "UniquePostalName";
    /**
     * Attribute type code returned by getExtensionAttributeType: 0x14, which is 20.
     */
    static final int UNIQUE_POSTAL_NAME = 0x14;
    public static final ASN1Type<UniquePostalName> UNIQUE_POSTAL_NAME_TYPE = new MyType();

    public UniquePostalName() {
        super(UNIQUE_POSTAL_NAME_TYPE);
    }

    public UniquePostalName(PDSParameter parameter) {
        super(UNIQUE_POSTAL_NAME_TYPE, parameter);
    }

    public UniquePostalName(Input in) throws IOException {
        super(UNIQUE_POSTAL_NAME_TYPE, in);
    }

    public UniquePostalName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(UNIQUE_POSTAL_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected UniquePostalName copyImpl(PDSParameter proxy) {
        // Wraps the given parameter reference in a new instance; no copy of the PDSParameter is
        // made here.
        return new UniquePostalName(proxy);
    }

    public PDSParameter getName() {
        return proxy;
    }

    public void setName(PDSParameter name) {
        canModify();
        // Writes the inherited proxy field, the value that getName returns.
        this.proxy = name;
    }

    @Override
    public int getExtensionAttributeType() {
        return UNIQUE_POSTAL_NAME;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<UniquePostalName, PDSParameter> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Uses PDSParameter's own type definition under this class's name, so no separate
            // encoding rules are defined here.
            super(UniquePostalName.class, PDSParameter.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<UniquePostalName, PDSParameter>, UniquePostalName, PDSParameter>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<UniquePostalName, PDSParameter>, UniquePostalName, PDSParameter> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, UniquePostalName, PDSParameter> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected UniquePostalName build(PDSParameter proxy) {
            // Wraps the decoded PDSParameter in a new instance without any further checks.
            return new UniquePostalName(proxy);
        }
    }
}
