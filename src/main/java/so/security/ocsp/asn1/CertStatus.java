/*
 * Models a three-way ASN.1 CHOICE between good, revoked and unknown, where good and unknown carry
 * NULL and revoked carries a RevokedInfo. The held choice is one of the AbstractInnerCertStatus
 * subclasses, and each subclass reports the tag index of its alternative. On decode,
 * MyValue.buildChoice maps the index of the matched alternative to the matching subclass, and
 * build wraps that subclass in a CertStatus; copyImpl does the same for copies. Indices 0, 1 and 2
 * tie together the alternative order in MyType, the switch in buildChoice and each subclass's
 * getTagIndex, so all three must change in step.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceTagObject;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.NullType;

public class CertStatus extends AbstractChoiceTagObject<CertStatus, CertStatus.AbstractInnerCertStatus> {

    private static final String T_NAME = "CertStatus";

    public static final ASN1Type<CertStatus> CERT_STATUS_TYPE = new MyType();

    /**
     * Passes no choice to the base class; setInnerStatus can set one later.
     */
    public CertStatus() {
        super(CERT_STATUS_TYPE);
    }

    public CertStatus(AbstractInnerCertStatus choice) {
        super(CERT_STATUS_TYPE, choice);
    }

    public CertStatus(Input input) throws IOException {
        super(CERT_STATUS_TYPE, input);
    }

    public CertStatus(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(CERT_STATUS_TYPE, encodingRule, input);
    }


    @Override
    protected CertStatus copyImpl(AbstractInnerCertStatus choice) throws IOException {
        return new CertStatus(choice);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    public AbstractInnerCertStatus getInnerStatus() {
        // Casts the stored choice to the inner status type.
        return (AbstractInnerCertStatus) choice;
    }

    public void setInnerStatus(AbstractInnerCertStatus status) {
        canModify();
        this.choice = status;
    }

    private static class MyType extends AbstractChoiceTagObject.AbstractMyType<CertStatus, CertStatus.AbstractInnerCertStatus> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Alternative positions here are the indices that buildChoice switches on: 0 good, 1
            // revoked, 2 unknown; good and unknown share NullType.
            super(CertStatus.class, name,
                new NamedType<>("good", NullType.NULL),
                new NamedType<>("revoked", RevokedInfo.REVOKED_INFO_TYPE),
                new NamedType<>("unknown", NullType.NULL)
            );
        }

        @Override
        protected Class<? extends AbstractChoiceTagObject.AbstractMyValue<? extends AbstractChoiceTagObject.AbstractMyType<CertStatus, AbstractInnerCertStatus>, CertStatus, AbstractInnerCertStatus>> getASN1ValueClassImpl() {
            return CertStatus.MyValue.class;
        }

        @Override
        protected AbstractChoiceTagObject.AbstractMyValue<? extends AbstractChoiceTagObject.AbstractMyType<CertStatus, AbstractInnerCertStatus>, CertStatus, AbstractInnerCertStatus> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractChoiceTagObject.AbstractMyValue<CertStatus.MyType, CertStatus, CertStatus.AbstractInnerCertStatus> {

        MyValue(CertStatus.MyType type) {
            super(type);
        }

        @Override
        protected AbstractInnerCertStatus buildChoice(ChoiceType choiceType, ASN1Value asnv, int index) throws IOException {
            AbstractInnerCertStatus innerStatus;
            switch (index) {
                case 0:
                    // Example: a decoded good alternative arrives with index 0, so its value is
                    // cast to Void and wrapped in GoodStatus.
                    Void good = (Void) asnv.getValue();
                    innerStatus = new GoodStatus(good);
                    break;
                case 1:
                    RevokedInfo revoked = (RevokedInfo) asnv.getValue();
                    innerStatus = new RevokedStatus(revoked);
                    break;
                case 2:
                    Void unknow = (Void) asnv.getValue();
                    innerStatus = new UnknownStatus(unknow);
                    break;
                // Any index outside 0 to 2 raises AssertionError, since MyType declares only three
                // alternatives.
                default:
                    throw new AssertionError();
            }
            return innerStatus;
        }

        @Override
        protected CertStatus build(AbstractInnerCertStatus choice) {
            return new CertStatus(choice);
        }
    }

    /**
     * Common base for the three alternatives; V is the carried value type, Void for good and
     * unknown and RevokedInfo for revoked.
     */
    public abstract static class AbstractInnerCertStatus<V> extends AbstractChoiceTagObject.CValue<V> {

        protected AbstractInnerCertStatus(V value) {
            super(value);
        }

        /**
         * Returns the carried value, so for good and unknown it has type Void.
         */
        public V getName() {
            return getValue();
        }
    }


    public static class GoodStatus extends AbstractInnerCertStatus<Void> {

        public GoodStatus(Void value) {
            super(value);
        }

        @Override
        protected AbstractChoiceTagObject.CValue<Void> copyImpl(Void val) throws IOException {
            return new GoodStatus(val);
        }

        @Override
        protected int getTagIndex() {
            return 0;
        }

        @Override
        protected String printableName() {
            return "good";
        }
    }

    public static class RevokedStatus extends AbstractInnerCertStatus<RevokedInfo> {

        public RevokedStatus(RevokedInfo name) {
            super(name);
        }

        @Override
        protected AbstractChoiceTagObject.CValue<RevokedInfo> copyImpl(RevokedInfo val) throws IOException {
            return new RevokedStatus(val);
        }

        @Override
        protected int getTagIndex() {
            return 1;
        }

        @Override
        protected String printableName() {
            return "revoked";
        }
    }

    public static class UnknownStatus extends CertStatus.AbstractInnerCertStatus<Void> {

        public UnknownStatus(Void value) {
            super(value);
        }

        @Override
        protected AbstractChoiceTagObject.CValue<Void> copyImpl(Void val) throws IOException {
            return new UnknownStatus(val);
        }

        @Override
        protected int getTagIndex() {
            return 2;
        }

        @Override
        protected String printableName() {
            return "unknown";
        }
    }


}
