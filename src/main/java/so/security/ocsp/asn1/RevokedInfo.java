/*
 * Models a certificate's revocation details as an ASN.1 sequence: a generalized time, then an
 * optional reason tagged [0]. Objects are built from a time and a reason, or decoded from an Input
 * through the inherited constructors. The nested MyType declares the component layout. MyValue
 * converts between that layout and the two fields: getValues lists the fields for encoding in
 * declaration order, and decodeValue reads them back in the same order.
 */
package so.security.ocsp.asn1;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.SequenceType;
import so.security.x509.CRLReason;

public class RevokedInfo extends AbstractSeqObject<RevokedInfo> {

    private static final String T_NAME = "RevokedInfo";
    /**
     * Shared type descriptor that every constructor hands to the superclass, so all instances
     * encode and decode through the same MyType.
     */
    public static final ASN1Type<RevokedInfo> REVOKED_INFO_TYPE = new MyType();

    private Date revocationTime;
    /**
     * May be null, since the constructor accepts any value and the component is declared with opt.
     */
    private CRLReason revocationReason;

    public RevokedInfo(Date revocationTime, CRLReason revocationReason) {
        super(REVOKED_INFO_TYPE);

        this.revocationTime = revocationTime;
        this.revocationReason = revocationReason;
    }

    public RevokedInfo(Input input) throws IOException {
        super(REVOKED_INFO_TYPE, input);
    }

    public RevokedInfo(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(REVOKED_INFO_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("revocationTime", revocationTime);
        visitor.element("revocationReason", revocationReason);
    }

    @Override
    public RevokedInfo copy() throws IOException {
        // The time goes to the new object as the same Date reference, while the reason goes
        // through the inherited copy helper.
        return new RevokedInfo(this.revocationTime, copy(this.revocationReason));
    }

    public Date getRevocationTime() {
        return revocationTime;
    }

    public CRLReason getRevocationReason() {
        return revocationReason;
    }

    private static class MyType extends AbstractMyType<RevokedInfo> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // This component order fixes the order used by getValues and by the pos index in
            // decodeValue, so reordering one without the others would pair values with the wrong
            // components.
            super(RevokedInfo.class, tName,
                    comp("revocationTime", GeneralizedTimeType.GENERALIZE_TIME_TYPE),
                    opt("revocationReason", tag(CRLReason.CRL_REASON_TYPE, 0))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<RevokedInfo>, RevokedInfo>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<RevokedInfo>, RevokedInfo> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, RevokedInfo> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, RevokedInfo value) throws IOException {
            return new Object[]{value.revocationTime, value.revocationReason};
        }

        @Override
        protected RevokedInfo decodeValue(ASN1EncodingRule encodingRule, RevokedInfo value, SequenceType seqType, ListIterator<ASN1Value> typeChildIterator) throws IOException {
            int pos = 0;
            // pos counts components in declaration order. The third argument is true only for the
            // component declared with opt, so the reason may be missing but the time may not.
            Date _revocationTime = seqType.get(Date.class, pos++, false, typeChildIterator);
            CRLReason reason = seqType.get(CRLReason.class, pos++, true, typeChildIterator);
            // When an existing object is supplied, its fields are overwritten in place after
            // canModify; otherwise a new instance is built from the decoded pair.
            if (value != null) {
                value.canModify();
                value.revocationTime = _revocationTime;
                value.revocationReason = reason;
            } else {
                value = new RevokedInfo(_revocationTime, reason);
            }
            return value;
        }
    }
}
