/*
 * Represents the subject key identifier extension as a thin proxy over a single KeyIdentifier,
 * with AbstractProxyObject doing the storage and encoding. MyType builds its descriptor from
 * KeyIdentifier.createType under this class's name, so the extension is described by the
 * KeyIdentifier type itself. MyValue wraps each decoded KeyIdentifier in a new instance, and
 * copyImpl does the same for copies.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Subject 密钥标识符 扩展
 *
 * SubjectKeyIdentifier ::= KeyIdentifier
 */

public class SubjectKeyIdentifier extends AbstractProxyObject<SubjectKeyIdentifier, KeyIdentifier> {

    private static final String T_NAME = "SubjectKeyIdentifier";
    public static final ASN1Type<SubjectKeyIdentifier> SUBJECT_KEY_IDENTIFIER_TYPE = new MyType();

    public SubjectKeyIdentifier() {
        super(SUBJECT_KEY_IDENTIFIER_TYPE);
    }

    public SubjectKeyIdentifier(KeyIdentifier keyIdentifier) {
        super(SUBJECT_KEY_IDENTIFIER_TYPE, keyIdentifier);
    }

    public SubjectKeyIdentifier(Input in) throws IOException {
        super(SUBJECT_KEY_IDENTIFIER_TYPE, in);
    }

    public SubjectKeyIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_KEY_IDENTIFIER_TYPE, encodingRule, in);
    }

    @Override
    protected SubjectKeyIdentifier copyImpl(KeyIdentifier proxy) {
        return new SubjectKeyIdentifier(proxy);
    }

    public KeyIdentifier getKeyIdentifier() {
        // This returns the held KeyIdentifier object itself, not a copy.
        return proxy;
    }

    public void setKeyIdentifier(KeyIdentifier keyIdentifier) {
        // canModify is called first so that its check comes before the proxied value is replaced.
        // A null argument is stored as given.
        canModify();
        this.proxy = keyIdentifier;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        // A null proxy is appended as the text null. Because no newline follows the proxy here,
        // the output for null is the header line, then null immediately followed by the closing
        // bracket.
        sb.append(proxy);
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<SubjectKeyIdentifier, KeyIdentifier> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // No component list is passed here. The descriptor comes entirely from
            // KeyIdentifier.createType(name), carrying T_NAME as its name.
            super(SubjectKeyIdentifier.class,
                    KeyIdentifier.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectKeyIdentifier, KeyIdentifier>, SubjectKeyIdentifier, KeyIdentifier>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectKeyIdentifier, KeyIdentifier>, SubjectKeyIdentifier, KeyIdentifier> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectKeyIdentifier, KeyIdentifier> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected SubjectKeyIdentifier build(KeyIdentifier proxy) throws IOException {
            return new SubjectKeyIdentifier(proxy);
        }
    }

}
