/*
 * Models a policy qualifier notice as an ASN.1 SEQUENCE of two optional parts, a notice reference
 * and display text, and plugs into the sequence framework through MyType and MyValue. MyType lists
 * both components as optional in a fixed order. MyValue.getValues hands the fields to the encoder
 * in that order, and decodeValue reads them back by the same positions. Either field may be null.
 * isCompatible ties this qualifier to the user-notice qualifier OID.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

/**
 * RFC 5280
 * <pre>
 *    UserNotice ::= SEQUENCE {
 *      noticeRef        NoticeReference OPTIONAL,
 *      explicitText     DisplayText OPTIONAL}
 *</pre>
 *
 */
public class UserNotice extends AbstractSeqObject<UserNotice>  implements PolicyQualifier {

	
	private static final String T_NAME = "UserNotice";
	
	public static final ASN1Type<UserNotice> USER_NOTICE_TYPE = new MyType();
	
	private NoticeReference noticeRef;
	
	private DisplayText explicitText;
	


	public UserNotice() {
		super(USER_NOTICE_TYPE);
		
	}

	public UserNotice(NoticeReference noticeRef, DisplayText explicitText) {
		super(USER_NOTICE_TYPE);
		this.noticeRef = noticeRef;
		this.explicitText = explicitText;
	}


	public UserNotice(Input in) throws IOException {
		super(USER_NOTICE_TYPE, in);
	}

	public UserNotice(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(USER_NOTICE_TYPE, encodingRule, in);
	}
	
	@Override
	public UserNotice copy() throws IOException {
		// Builds a new instance from the copy() result of each field rather than passing on the
		// held component references.
		return new UserNotice(copy(noticeRef), copy(explicitText));
	}
	
	@Override
	protected void visitInner(AObject.Visitor visitor) {
		// These names match the component names declared in MyType.
		visitor.element("noticeRef", noticeRef);
		visitor.element("explicitText", explicitText);
	}
	
	public NoticeReference getNoticeRef() {
		return noticeRef;
	}

	public void setNoticeRef(NoticeReference noticeRef) {
		canModify();
		this.noticeRef = noticeRef;
	}

	public DisplayText getExplicitText() {
		return explicitText;
	}
	
	public void setExplicitText(DisplayText explicitText) {
		canModify();
		this.explicitText = explicitText;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		// An absent part prints as the literal text null, each part on its own tab-indented line.
		return T_NAME + ": \n	" 
				+ (noticeRef != null ? noticeRef : "null") + "\n	" 
				+ (explicitText != null ? explicitText : "null"); 
	}
	
	@Override
	public boolean isCompatible(PolicyQualifierId policyQualifierId) {
		OID oid = policyQualifierId.getOID();
		// Only the user-notice qualifier id matches; any other OID gives false.
		return PolicyQualifierId.ID_QT_UNOTICE_OID.equals(oid);
	}
	
	private static class MyType extends AbstractSeqObject.AbstractMyType<UserNotice> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(UserNotice.class, name,
					AbstractComponentsASN1Type.opt("noticeRef", NoticeReference.NOTICE_REFERENCE_TYPE),
					AbstractComponentsASN1Type.opt("explicitText", DisplayText.DISPLAY_TEXT_TYPE));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<UserNotice>, UserNotice>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<UserNotice>, UserNotice> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, UserNotice> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, UserNotice value) throws IOException {
			// Order must match the component order declared in MyType: noticeRef first,
			// explicitText second.
			return new Object[] { value.noticeRef, value.explicitText };
		}

		@Override
		protected UserNotice decodeValue(ASN1EncodingRule encodingRule, UserNotice value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// Indexes 0 and 1 follow the declared component order, and true here matches the
			// opt(...) declarations in MyType.
			NoticeReference noticeRef = seqType.get(NoticeReference.class, 0, true, it);
			DisplayText explicitText = seqType.get(DisplayText.class, 1, true, it);
			// An existing object is filled in place through its setters; otherwise a new one is
			// built from the decoded parts.
			if (value != null) {
				value.setNoticeRef(noticeRef);
				value.setExplicitText(explicitText);
			} else {
				value = new UserNotice(noticeRef, explicitText);
			}
			return value;
		}
	}

	
}
