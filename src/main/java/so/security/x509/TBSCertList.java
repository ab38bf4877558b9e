package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;

/**
 * RFC 5280
 * <pre>
 *    TBSCertList  ::=  SEQUENCE  {
 *      version                 Version OPTIONAL,
 *                                   -- if present, MUST be v2
 *      signature               AlgorithmIdentifier,
 *      issuer                  Name,
 *      thisUpdate              Time,
 *      nextUpdate              Time OPTIONAL,
 *      revokedCertificates     SEQUENCE OF SEQUENCE  {
 *           userCertificate         CertificateSerialNumber,
 *           revocationDate          Time,
 *           crlEntryExtensions      Extensions OPTIONAL
 *                                    -- if present, version MUST be v2
 *                                }  OPTIONAL,
 *      crlExtensions           [0]  EXPLICIT Extensions OPTIONAL
 *                                    -- if present, version MUST be v2
 *                                }
 *</pre>
 *
 * A decoded TBSCertList keeps its exact bytes and writes them back unchanged, so a signature made
 * over them still verifies; copy() drops them. An empty list of revoked certificates and empty
 * extensions are left out of the encoding.
 */
public class TBSCertList extends AbstractSeqObject<TBSCertList> {

	private static final String T_NAME = "TBSCertList";

	/**
	 * Must be initialized before any instance is built, because the constructor passes it to the
	 * superclass.
	 */
	public static final ASN1Type<TBSCertList> TBS_CERT_LIST_TYPE = new MyType();

	/**
	 * Bytes of the decoded encoding, written back in place of the fields. Null for a list that was
	 * built or copied, whose encoding then comes from getValues.
	 */
	private ASN1Object rawData;
	private Version version;
	private AlgorithmIdentifier signature;
	private Name issuer;
	private Time thisUpdate;
	private Time nextUpdate;
	/**
	 * null and a zero-length array both mean no entries, and getValues writes neither.
	 */
	private RevokedCertificate[] revokedCertificates;
	private Extensions crlExtensions;

	/**
	 * The array of revoked certificates is cloned; a null or empty array means there are none.
	 */
	public TBSCertList(Version version, AlgorithmIdentifier signature, Name issuer, Time thisUpdate,
			Time nextUpdate, RevokedCertificate[] revokedCertificates, Extensions crlExtensions) {
		super(TBS_CERT_LIST_TYPE);
		this.version = version;
		this.signature = signature;
		this.issuer = issuer;
		this.thisUpdate = thisUpdate;
		this.nextUpdate = nextUpdate;
		this.revokedCertificates = clone(revokedCertificates);
		this.crlExtensions = crlExtensions;
	}

	/**
	 * Every part is copied and the raw bytes are left behind, so the copy is encoded afresh from
	 * its fields.
	 */
	@Override
	public TBSCertList copy() throws IOException {
		return new TBSCertList(copy(version), copy(signature), copy(issuer), copy(thisUpdate),
				copy(nextUpdate), copy(revokedCertificates), copy(crlExtensions));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("raw", rawData);
		visitor.element("version", version);
		visitor.element("signature", signature);
		visitor.element("issuer", issuer);
		visitor.element("thisUpdate", thisUpdate);
		visitor.element("nextUpdate", nextUpdate);
		visiting(visitor, false, (Object[]) revokedCertificates);
		visitor.element("crlExtensions", crlExtensions);
	}

	/**
	 * The signature algorithm identifier given at construction or decoded.
	 */
	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends AbstractSeqObject.AbstractMyType<TBSCertList> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// getValues and decodeValue address these components by position, so any reordering
			// needs the same change in both. tag gives the EXPLICIT [0] here, as for the explicit
			// tags of TBSCertificate.
			super(TBSCertList.class, name,
					AbstractComponentsASN1Type.opt("version", Version.VERSION_TYPE),
					AbstractComponentsASN1Type.comp("signature", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp("issuer", Name.ISSUER_TYPE),
					AbstractComponentsASN1Type.comp("thisUpdate", Time.TIME_TYPE),
					AbstractComponentsASN1Type.opt("nextUpdate", Time.TIME_TYPE),
					AbstractComponentsASN1Type.opt("revokedCertificates",
							new SequenceOfType<RevokedCertificate>(RevokedCertificate.REVOKED_CERTIFICATE_TYPE)),
					AbstractComponentsASN1Type.opt("crlExtensions",
							AbstractComponentsASN1Type.tag(Extensions.EXTENSIONS_TYPE, 0)));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<TBSCertList>, TBSCertList>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<TBSCertList>, TBSCertList> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, TBSCertList> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected boolean isRawSupport() {
			// With raw support, getRaw can hand back the decoded bytes, so the signed content is
			// reproduced byte for byte.
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule, TBSCertList value) {
			return value.rawData;
		}

		@Override
		protected void setRaw(TBSCertList value, ASN1Object raw) {
			value.rawData = raw;
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, TBSCertList value) throws IOException {
			// A v1 list carries no version field (RFC 5280 5.1.2.1).
			Version version = value.version;
			if (version != null && version.getVersion() == Version.V1) {
				version = null;
			}
			// A Time without a date stands for no nextUpdate: TBSCertListBuilder.setNextUpdate(Date)
			// wraps a null Date into one.
			Time nextUpdate = value.nextUpdate;
			if (nextUpdate != null && nextUpdate.getTime() == null) {
				nextUpdate = null;
			}
			// No entries means the field is absent (RFC 5280 5.1.2.6), not an empty SEQUENCE OF.
			ASN1Value[] revoked = null;
			RevokedCertificate[] entries = value.revokedCertificates;
			if (entries != null && entries.length != 0) {
				// The SEQUENCE OF component takes ASN1Values, so each entry is wrapped with the
				// RevokedCertificate type.
				revoked = new ASN1Value[entries.length];
				for (int i = 0; i < entries.length; i++) {
					revoked[i] = RevokedCertificate.REVOKED_CERTIFICATE_TYPE.getValue(entries[i]);
				}
			}
			// Extensions with no entries are written as absent rather than as an empty [0].
			Extensions crlExtensions = Extensions.nullIfEmpty(value.crlExtensions);
			// The order must match the components declared in MyType.
			return new Object[] { version, value.signature, value.issuer, value.thisUpdate, nextUpdate,
					revoked, crlExtensions };
		}

		@Override
		protected TBSCertList decodeValue(ASN1EncodingRule encodingRule, TBSCertList value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			int pos = 0;
			// Positions follow MyType. Components read with true are optional and come back null
			// when absent.
			Version version = seqType.get(Version.class, pos++, true, it);
			AlgorithmIdentifier signature = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
			Name issuer = seqType.get(Name.class, pos++, false, it);
			Time thisUpdate = seqType.get(Time.class, pos++, false, it);
			Time nextUpdate = seqType.get(Time.class, pos++, true, it);

			RevokedCertificate[] revokedCertificates = null;
			// Each element's value is a RevokedCertificate because the component was declared with
			// REVOKED_CERTIFICATE_TYPE.
			ASN1Value[] items = seqType.get(ASN1Value[].class, pos++, true, it);
			// An absent field stays null. A present but empty SEQUENCE OF gives a zero-length
			// array.
			if (items != null) {
				revokedCertificates = new RevokedCertificate[items.length];
				for (int i = 0; i < items.length; i++) {
					revokedCertificates[i] = (RevokedCertificate) items[i].getValue();
				}
			}

			Extensions crlExtensions = seqType.get(Extensions.class, pos++, true, it);

			// Filling an existing object clears its raw bytes, which would no longer match; the
			// decoder attaches the new ones afterwards.
			if (value != null) {
				value.canModify();
				value.rawData = null;
				value.version = version;
				value.signature = signature;
				value.issuer = issuer;
				value.thisUpdate = thisUpdate;
				value.nextUpdate = nextUpdate;
				value.revokedCertificates = revokedCertificates;
				value.crlExtensions = crlExtensions;
			} else {
				// The constructor clones the new array. The branch above stores it as is.
				value = new TBSCertList(version, signature, issuer, thisUpdate, nextUpdate, revokedCertificates,
						crlExtensions);
			}
			return value;
		}
	}
}
