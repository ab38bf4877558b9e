/*
 * Pairs an issuer name with an authority information access locator as a two-component ASN.1
 * sequence in which both components are mandatory. Instances are built directly, decoded from an
 * Input, or refilled during decoding. MyType fixes the component order; MyValue's getValues emits
 * the two fields in that order for encoding, and decodeValue reads them back by position. Setters,
 * and decoding into an existing object, call canModify first, so every change passes through the
 * inherited modification check.
 */
package so.security.ocsp.asn1;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.SequenceType;
import so.security.x509.AuthorityInfoAccessSyntax;
import so.security.x509.Name;

public class ServiceLocator extends AbstractSeqObject<ServiceLocator> {

    private static final String T_NAME = "ServiceLocator";
    /**
     * Single type descriptor shared by every instance and passed to each constructor.
     */
    public static final ASN1Type<ServiceLocator> SERVICE_LOCATOR_TYPE = new MyType();

    private Name issuer;
    private AuthorityInfoAccessSyntax locator;

    public ServiceLocator(Name issuer, AuthorityInfoAccessSyntax locator) {
        super(SERVICE_LOCATOR_TYPE);

        this.issuer = issuer;
        this.locator = locator;
    }

    public ServiceLocator(Input input) throws IOException {
        super(SERVICE_LOCATOR_TYPE, input);
    }

    public ServiceLocator(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(SERVICE_LOCATOR_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("issuer", issuer);
        visitor.element("locator", locator);
    }

    @Override
    public ServiceLocator copy() throws IOException {
        // Each component goes through the inherited copy helper before the new object is built.
        return new ServiceLocator(copy(this.issuer), copy(this.locator));
    }

    public Name getIssuer() {
        return issuer;
    }

    /**
     * canModify runs before the assignment so the inherited check decides whether the object may
     * still change; the same holds for setLocator.
     */
    public void setIssuer(Name issuer) {
        canModify();
        this.issuer = issuer;
    }

    public AuthorityInfoAccessSyntax getLocator() {
        return locator;
    }

    public void setLocator(AuthorityInfoAccessSyntax locator) {
        canModify();
        this.locator = locator;
    }

    private static class MyType extends AbstractMyType<ServiceLocator> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // Neither component uses opt, so decoding requires both. Their order matches getValues
            // and decodeValue.
            super(ServiceLocator.class, tName,
                    comp("issuer", Name.NAME_TYPE),
                    comp("locator", AuthorityInfoAccessSyntax.AUTHORITY_INFO_ACCESS_SYNTAX_TYPE)
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ServiceLocator>, ServiceLocator>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ServiceLocator>, ServiceLocator> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ServiceLocator> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, ServiceLocator value) throws IOException {
            return new Object[]{value.issuer, value.locator};
        }

        @Override
        protected ServiceLocator decodeValue(ASN1EncodingRule encodingRule, ServiceLocator value, SequenceType seqType, ListIterator<ASN1Value> typeChildIterator) throws IOException {
            int pos = 0;
            // Both reads pass false for the optional flag, matching the two comp declarations; pos
            // advances once per component in declaration order.
            Name issuer = seqType.get(Name.class, pos++, false, typeChildIterator);
            AuthorityInfoAccessSyntax locator = seqType.get(AuthorityInfoAccessSyntax.class, pos++, false, typeChildIterator);
            // The reuse path goes through the setters, so canModify is checked once here and again
            // inside each setter.
            if (value != null) {
                value.canModify();
                value.setIssuer(issuer);
                value.setLocator(locator);
            } else {
                value = new ServiceLocator(issuer, locator);
            }
            return value;
        }
    }
}
