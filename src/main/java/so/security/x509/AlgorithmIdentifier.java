/*
 * Models an algorithm identifier: an algorithm OID plus optional parameters, which are kept as an
 * undecoded ASN.1 object and encoded as a SEQUENCE through the AbstractSeqObject framework. MyType
 * declares the sequence layout, and MyValue converts between an instance and its component values.
 * On encoding, missing parameters are written as an explicit NULL; on decoding, NULL comes back as
 * no parameters. The static OID constants and the OID2NAME table turn known OIDs into readable
 * names, while get and algOID go the other way, from user-given names or dotted strings to OIDs.
 * The string helpers at the end split and rebuild signature algorithm names such as SHA256withRSA.
 */
package so.security.x509;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.NullType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.value.NamedValue;

import sun.security.x509.AlgorithmId;

public class AlgorithmIdentifier extends AbstractSeqObject<AlgorithmIdentifier> {

	private static final String T_NAME = "AlgorithmIdentifier";
	
	public static final ASN1Type<AlgorithmIdentifier> ALGORITHM_IDENTIFIER_TYPE = new MyType();
	
	/**
	 * Builds the same algorithm/parameters sequence layout under a different type name, for use
	 * where the enclosing structure needs its own name for this component.
	 */
	public static ASN1Type<AlgorithmIdentifier> createType(String name) {
		return new MyType(name);
	}
	
	/**
	 * Identifying OID. getName, equals and toString dereference it, so it must be set before those
	 * are called.
	 */
	private OID algOid;
	/**
	 * Parameters kept as a generic ASN.1 object, so any encoding survives a decode/encode round
	 * trip; null means no parameters.
	 */
	private ASN1Object algParams;
	
	/** Constructor for the class. */
	public AlgorithmIdentifier() {
		super(ALGORITHM_IDENTIFIER_TYPE);
	}
	
	
	/** Constructor for the class. */
	AlgorithmIdentifier(OID oid, ASN1Object params) {
		super(ALGORITHM_IDENTIFIER_TYPE);
		algOid = oid;
		algParams = params;
	}
	
	
	/** Constructor for the class. */
	public AlgorithmIdentifier(Input in) throws IOException {
		super(ALGORITHM_IDENTIFIER_TYPE, in);
	}
	
	/** Constructor for the class. */
	public AlgorithmIdentifier(ASN1EncodingRule encodingRule, Input in) 
			throws IOException {
		super(ALGORITHM_IDENTIFIER_TYPE, encodingRule, in);
	}
	
	
	@Override
	public AlgorithmIdentifier copy() throws IOException {
		// The OID reference is shared, but the parameters are rebuilt from their raw bytes through
		// setAlgParams rather than by handing over the field.
		AlgorithmIdentifier rval = new AlgorithmIdentifier();
		rval.setAlgOid(algOid);
		rval.setAlgParams(getAlgParams());
		return rval;
	}
	
	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("algorithm", algOid);
		visitor.element("parameters", algParams);
	}

	/** Get algorithm oid */
	public OID getAlgOid() {
		return algOid;
	}

	/** Set algorithm oid. */
	public void setAlgOid(OID algOid) {
		canModify();
		this.algOid = algOid;
	}

	/** Get parameters */
	public byte[] getAlgParams() {
		// Returns the encoded bytes of the parameters, or null when there are none.
		return (algParams != null) ? algParams.getRaw() : null;
	}

	/** Set parameters */
	public void setAlgParams(byte[] algParams) {
		canModify();
		// Raw bytes are wrapped as an ASN.1 object via getDerEncoded, so the field always holds an
		// ASN1Object rather than a byte array.
		this.algParams = ASN1ObjectType.getDerEncoded(algParams);
	}
	
	public final String getName() {
		// Several OIDs share one name, so for example both RSA OIDs yield "RSA"; an OID not in the
		// table falls back to its dotted string form.
		String rval = OID2NAME.get(algOid);
		if (rval != null) {
			return rval;
		}
		return algOid.getString();
	}
	
	protected String paramsToString() {
		if (algParams == null) {
			return "";
		}
		if (algParams != null) {
			return algParams.toString();
		}
		return ", params unparsed";
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	/**
	 * Two identifiers are equal when their OIDs match and their parameters are either both absent
	 * or equal objects; any other type is left to the superclass comparison.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof AlgorithmIdentifier) {	
			AlgorithmIdentifier other = (AlgorithmIdentifier) obj;
			if (! algOid.equals(other.algOid)) {
				return false;
			}
			if (algParams == null && other.algParams == null) {
				return true;
			}
			if (algParams == null || other.algParams == null) {
				return false;
			}
			return algParams.equals(other.algParams);	
		}
		return super.equals(obj);
	}
	
	/**
	 * Turns the object back to human-readeable form.
	 * 
	 * @return String representation of this object.
	 */
	public String toString() {
		// The parameter text is appended straight after the name with no separator; with no
		// parameters only the name is shown.
		return getName() + paramsToString();
	}
	
	
	/**
	 * Resolves a name or dotted OID to an identifier without parameters, which MyValue later
	 * encodes as NULL. A malformed dotted OID (IOException) and an unknown name (null) both
	 * surface as NoSuchAlgorithmException.
	 */
	public static AlgorithmIdentifier get(String algname) 
			throws NoSuchAlgorithmException {
		OID oid;
		try {
			oid = algOID(algname);
	    } catch (IOException ioe) {
	    	throw new NoSuchAlgorithmException("Invalid ObjectIdentifier "
	    			+ algname);
	    }
	    if (oid == null) {
	    	throw new NoSuchAlgorithmException(
	    			"unrecognized algorithm name: " + algname);
	    }
	    return new AlgorithmIdentifier(oid, null);
	}
	
	// Internal routine to get the oid of an algorithm from user provided string;
	private static OID algOID(String name) throws IOException, NoSuchAlgorithmException {
		
		// See if algname is in dotted oid form
		if (name.indexOf('.') != -1) {
			// Any name containing a dot is taken as an OID, with an optional "OID." prefix
			// removed, so "OID.1.2.3" and "1.2.3" give the same result.
			if (name.startsWith("OID.")) {
				return new OID(name.substring("OID.".length()));
			}
			return new OID(name);
		}
		// If not an oid, check for MD5 and SHA algorithms
		if (name.equalsIgnoreCase("MD5"))
			return MD5_OID;
		// Aliases are compared case-insensitively, so "sha-256" and "SHA256" both reach
		// SHA256_OID. The first matching branch wins.
		if (name.equalsIgnoreCase("MD2"))
			return MD2_OID;
		if (name.equalsIgnoreCase("SHA") || name.equalsIgnoreCase("SHA1")
				|| name.equalsIgnoreCase("SHA-1")) {
			return SHA_OID;
		}
		if (name.equalsIgnoreCase("SHA-256")
				|| name.equalsIgnoreCase("SHA256")) {
			return SHA256_OID;
		}
		if (name.equalsIgnoreCase("SHA-384")
				|| name.equalsIgnoreCase("SHA384")) {
			return SHA384_OID;
		}
		if (name.equalsIgnoreCase("SHA-512")
				|| name.equalsIgnoreCase("SHA512")) {
			return SHA512_OID;
		}
		if (name.equalsIgnoreCase("RSA")) {
			return RSA_ENCRYPTION_OID;
		}
		if (name.equalsIgnoreCase("Diffie-Hellman") 
				|| name.equalsIgnoreCase("DH")) {
			return DH_OID;
		}
		if (name.equalsIgnoreCase("DSA")) {
			return DSA_OID;
		}
		if (name.equalsIgnoreCase("EC")) {
			return EC_OID;
		}
		if (name.equalsIgnoreCase("MD5withRSA") 
				|| name.equalsIgnoreCase("MD5/RSA")) {
			return MD5_WITH_RSA_ENCRYPTION_OID;
		}
		if (name.equalsIgnoreCase("MD2withRSA") 
				|| name.equalsIgnoreCase("MD2/RSA")) {
			return MD2_WITH_RSA_ENCRYPTION_OID;
		}
		if (name.equalsIgnoreCase("SHAwithDSA")  
				|| name.equalsIgnoreCase("SHA1withDSA")
				|| name.equalsIgnoreCase("SHA/DSA") 
				|| name.equalsIgnoreCase("SHA1/DSA")
				|| name.equalsIgnoreCase("DSAWithSHA1") 
				|| name.equalsIgnoreCase("DSS")
				|| name.equalsIgnoreCase("SHA-1/DSA")) {
			return SHA1_WITH_DSA_OID;
		}
		if (name.equalsIgnoreCase("SHA1WithRSA") 
				|| name.equalsIgnoreCase("SHA1/RSA")) {
			return SHA1_WITH_RSA_ENCRYPTION_OID;
		}
		if (name.equalsIgnoreCase("SHA1withECDSA") 
				|| name.equalsIgnoreCase("ECDSA")) {
			return SHA1_WITH_ECDSA_OID;
		}
		if (name.equalsIgnoreCase("SHA224withECDSA")) {
			return SHA224_WITH_ECDSA_OID;
		}
		if (name.equalsIgnoreCase("SHA256withECDSA")) {
			return SHA256_WITH_ECDSA_OID;
		}
		if (name.equalsIgnoreCase("SHA384withECDSA")) {
			return SHA384_WITH_ECDSA_OID;
		}
		if (name.equalsIgnoreCase("SHA512withECDSA")) {
			return SHA512_WITH_ECDSA_OID;
		}
		
		// Finally default to standard algid parsing
		AlgorithmId aid = AlgorithmId.get(name);
		if (aid == null) {
			return null;
		}
		return new OID(aid.getOID().toString());
	}
	
	private static class MyType 
			extends AbstractSeqObject.AbstractMyType<AlgorithmIdentifier> {

		/**
		 * Component 1 of the sequence is the parameters choice built in the constructor. MyValue
		 * picks its "null" or "raw" alternative from it when encoding.
		 */
		private final ChoiceType choiceType = get(ChoiceType.class, 1);
		
		MyType() {
			this(T_NAME);
		}
		
		MyType(String name) {
			// The layout is a SEQUENCE of a required OID "algorithm" and an optional "parameters"
			// choice, either NULL or any ASN.1 object kept unparsed.
			super(AlgorithmIdentifier.class, name,
					AbstractComponentsASN1Type.comp("algorithm", OIDType.OID_TYPE),
					AbstractComponentsASN1Type.opt("parameters", new ChoiceType("parameters", true, 
							new NamedType("null", NullType.NULL), 
							new NamedType("raw", ASN1ObjectType.ASN1_OBJECT_TYPE))));
		}
		
		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<AlgorithmIdentifier>, AlgorithmIdentifier>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<AlgorithmIdentifier>, AlgorithmIdentifier> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue
			extends AbstractSeqObject.AbstractMyValue<MyType, AlgorithmIdentifier> {
		
		MyValue(MyType type) {
			super(type);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				AlgorithmIdentifier value) throws IOException {
			OID oid = value.getAlgOid();
			ASN1Object params = value.algParams;
			// Absent parameters are encoded as the NULL alternative rather than being left out, so
			// encoded identifiers always carry a parameters element.
			if (params == null) {
				ChoiceType choiceType = type.choiceType;
				NamedType namedType = choiceType.get("null");
				ASN1Value nullValue = namedType.getValue(null);
				return new Object[] {oid, nullValue};	
			} else {
				ChoiceType choiceType = type.choiceType;
				NamedType namedType = choiceType.get("raw");
				ASN1Value rawValue = namedType.getValue(params);
				return new Object[] {oid, rawValue};
			}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected AlgorithmIdentifier decodeValue(ASN1EncodingRule encodingRule,
				AlgorithmIdentifier value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// After the OID, a second element, if present, is the parameters choice. Its inner
			// value becomes the parameters unless it is null, as it can be for the NULL
			// alternative, so NULL and absent parameters both decode to null.
			OID oid = seqType.get(OID.class, 0, false, it);
			ASN1Object params = null;
			if (it.hasNext()) {
				ASN1Value<NamedValue<Object>> asnValue = it.next();
				Object o = asnValue.getValue().getValue();
				if (o != null) {
					params = (ASN1Object) o;
				}
			}
			// When decoding into an existing instance, the OID goes through setAlgOid (and so
			// canModify), while the parameters field is assigned directly.
			if (value != null) {
				value.setAlgOid(oid);
				value.algParams = params;
			} else {
				value = new AlgorithmIdentifier(oid, params);
			}
			return value;
		}
	}
	
	
	
	
	/**
	 * Filled by the static block below. Static initialisers run in text order, so this map and the
	 * OID constants must stay declared above that block.
	 */
	private static final Map<OID,String> OID2NAME = new HashMap<>();
	
	/**
	 * Builds an OID from its integer arcs; the constants below are created once at class load.
	 */
	private static OID oid(int...values) {
		return OID.newInstance(values);
	}
	
	public static final OID MD2_OID = oid(1, 2, 840, 113549, 2, 2);
	public static final OID MD5_OID = oid(1, 2, 840, 113549, 2, 5);
	public static final OID SHA_OID = oid(1, 3, 14, 3, 2, 26);
	public static final OID SHA256_OID = oid(2, 16, 840, 1, 101, 3, 4, 2, 1);
	public static final OID SHA384_OID = oid(2, 16, 840, 1, 101, 3, 4, 2, 2);
	public static final OID SHA512_OID = oid(2, 16, 840, 1, 101, 3, 4, 2, 3);
	public static final OID DH_OID = oid(1, 2, 840, 113549, 1, 3, 1);
	public static final OID DH_PKIX_OID = oid(1, 2, 840, 10046, 2, 1);
	public static final OID DSA_OIW_OID = oid(1, 3, 14, 3, 2, 12);
	public static final OID DSA_PKIX_OID = oid(1, 2, 840, 10040, 4, 1);
	public static final OID RSA_OID = oid(2, 5, 8, 1, 1);
	public static final OID RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 1);
	public static final OID DSA_OID = oid(1, 2, 840, 10040, 4, 1);
	public static final OID EC_OID = oid(1, 2, 840, 10045, 2, 1);
	public static final OID MD2_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 2);
	public static final OID MD5_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 4);
	public static final OID SHA1_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 5);
	public static final OID SHA1_WITH_RSA_ENCRYPTION_OIW_OID = oid(1, 3, 14, 3, 2, 29);
	public static final OID SHA256_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 11);
	public static final OID SHA384_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 12);
	public static final OID SHA512_WITH_RSA_ENCRYPTION_OID = oid(1, 2, 840, 113549, 1, 1, 13);
	public static final OID SHA_WITH_DSA_OIW_OID = oid(1, 3, 14, 3, 2, 13);
	public static final OID SHA1_WITH_DSA_OIW_OID = oid(1, 3, 14, 3, 2, 27);
	public static final OID DSA_WITH_SHA1_PKIX_OID = oid(1, 2, 840, 10040, 4, 3);
	public static final OID SHA1_WITH_DSA_OID = oid(1, 2, 840, 10040, 4, 3);
	public static final OID SHA1_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 1);
	public static final OID SHA224_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 3, 1);
	public static final OID SHA256_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 3, 2);
	public static final OID SHA384_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 3, 3);
	public static final OID SHA512_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 3, 4);
	public static final OID SPECIFIED_WITH_ECDSA_OID = oid(1, 2, 840, 10045, 4, 3);
	public static final OID PBE_WITH_MD5_AND_DES_OID = oid(1, 2, 840, 113549, 1, 5, 3);
	public static final OID PBE_WITH_MD5_AND_RC2_OID = oid(1, 2, 840, 113549, 1, 5, 6);
	public static final OID PBE_WITH_SHA1_AND_DES_OID = oid(1, 2, 840, 113549, 1, 5, 10);
	public static final OID PBE_WITH_SHA1_AND_RC2_OID = oid(1, 2, 840, 113549, 1, 5, 11);
	public static final OID PBE_WITH_SHA1_AND_DES_EDE_OID = oid(1, 2, 840, 113549, 1, 12, 1, 3);
	public static final OID PBE_WITH_SHA1_AND_RC2_40_OID = oid(1, 2, 840, 113549, 1, 12, 1, 6);
	
	
	static {
		OID2NAME.put(MD5_OID, "MD5");
		OID2NAME.put(MD2_OID, "MD2");
		OID2NAME.put(SHA_OID, "SHA");
		OID2NAME.put(SHA256_OID, "SHA256");
		OID2NAME.put(SHA384_OID, "SHA384");
		OID2NAME.put(SHA512_OID, "SHA512");
		OID2NAME.put(RSA_ENCRYPTION_OID, "RSA");
		OID2NAME.put(RSA_OID, "RSA");
		OID2NAME.put(DH_OID, "Diffie-Hellman");
		OID2NAME.put(DH_PKIX_OID, "Diffie-Hellman");
		OID2NAME.put(DSA_OID, "DSA");
		OID2NAME.put(DSA_OIW_OID, "DSA");
		OID2NAME.put(EC_OID, "EC");
		OID2NAME.put(SHA1_WITH_ECDSA_OID, "SHA1withECDSA");
		OID2NAME.put(SHA224_WITH_ECDSA_OID, "SHA224withECDSA");
		OID2NAME.put(SHA256_WITH_ECDSA_OID, "SHA256withECDSA");
		OID2NAME.put(SHA384_WITH_ECDSA_OID, "SHA384withECDSA");
		OID2NAME.put(SHA512_WITH_ECDSA_OID, "SHA512withECDSA");
		OID2NAME.put(MD5_WITH_RSA_ENCRYPTION_OID, "MD5withRSA");
		OID2NAME.put(MD2_WITH_RSA_ENCRYPTION_OID, "MD2withRSA");
		OID2NAME.put(SHA1_WITH_DSA_OID, "SHA1withDSA");
		OID2NAME.put(SHA1_WITH_DSA_OIW_OID, "SHA1withDSA");
		OID2NAME.put(SHA_WITH_DSA_OIW_OID, "SHA1withDSA");
		OID2NAME.put(SHA1_WITH_RSA_ENCRYPTION_OID, "SHA1withRSA");
		OID2NAME.put(SHA1_WITH_RSA_ENCRYPTION_OIW_OID, "SHA1withRSA");
		OID2NAME.put(SHA256_WITH_RSA_ENCRYPTION_OID, "SHA256withRSA");
		OID2NAME.put(SHA384_WITH_RSA_ENCRYPTION_OID, "SHA384withRSA");
		OID2NAME.put(SHA512_WITH_RSA_ENCRYPTION_OID, "SHA512withRSA");
		OID2NAME.put(PBE_WITH_MD5_AND_DES_OID, "PBEWithMD5AndDES");
		OID2NAME.put(PBE_WITH_MD5_AND_RC2_OID, "PBEWithMD5AndRC2");
		OID2NAME.put(PBE_WITH_SHA1_AND_DES_OID, "PBEWithSHA1AndDES");
		OID2NAME.put(PBE_WITH_SHA1_AND_RC2_OID, "PBEWithSHA1AndRC2");
		OID2NAME.put(PBE_WITH_SHA1_AND_DES_EDE_OID, "PBEWithSHA1AndDESede");
		OID2NAME.put(PBE_WITH_SHA1_AND_RC2_40_OID, "PBEWithSHA1AndRC2_40");
	}
	
	/**
	 * Takes the uppercased text after "WITH" up to a following "AND". For example
	 * "SHA256withRSAandMGF1" gives "RSA", and "SHA256withECDSA" gives "ECDSA", then "EC". A name
	 * without "WITH" returns null.
	 */
	public static String getEncriptAlgFromSign(String algName) {
		String s = algName.toUpperCase();
		int bg = s.indexOf("WITH");
		String rval = null;
		if (bg != -1) {
			int en = s.indexOf("AND", bg + 4);
			if (en != -1) {
				rval = s.substring(bg + 4, en);
			} else {
				rval = s.substring(bg + 4);
			}
			if (rval.equals("ECDSA")) {
				rval = "EC";
			}
		}
		return rval;
	}
	
	/**
	 * Takes the uppercased text before "WITH", mapping "SHA1" to "SHA". For example "SHA1withRSA"
	 * gives "SHA" and "sha256withRSA" gives "SHA256"; without "WITH" the result is null.
	 */
	public static String getHashAlgFromSign(String algName) {
		String s = algName.toUpperCase();
		int bg = s.indexOf("WITH");
		String rval = null;
		if (bg != -1) {
			rval = s.substring(0, bg);
		}
		if ("SHA1".equals(rval)) {
			rval = "SHA";
		}
		return rval;
	}
	
	/**
	 * Reverses the two extractors above: ("EC", "SHA") gives "SHA1WithECDSA" and ("RSA",
	 * "SHA-256") gives "SHA256WithRSA". The "EC" and "SHA" checks are case-sensitive and run after
	 * hyphens are removed.
	 */
	public static String createSignAlg(String encAlg, String digAlg) {
		digAlg = digAlg.replace("-", "");
		if ("EC".equals(encAlg)) {
			encAlg = "ECDSA";
		}
		if ("SHA".equals(digAlg)) {
			digAlg = digAlg + "1"; 
		}
		return digAlg + "With" + encAlg;
	}
	
	public static String getMDFromHash(String hashName) {
		// Maps hash names to hyphenated digest names: "SHA" gives "SHA-1", "SHA384" gives
		// "SHA-384", and "SHA-512" and non-SHA names pass through unchanged. The exact "SHA" case
		// is handled first, so index 3 exists whenever charAt runs.
		if (hashName.equals("SHA")) {
			return "SHA-1";
		}
		if (hashName.startsWith("SHA")) {
			if (hashName.charAt(3) == '-') {
				return hashName;
			}
			return "SHA-" + hashName.substring(3);
		}
		return hashName;
	}
}
