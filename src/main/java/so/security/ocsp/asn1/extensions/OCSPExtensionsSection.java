/*
 * Publishes the OCSP extension OIDs as an OID section: each supported dotted string maps to its
 * OID object, the Extension class that handles it and the ASN.1 type used to decode its content.
 * The three lookup maps are built once during class initialisation from the constants above them
 * and wrapped unmodifiable. getInfos walks SUPPORTED_OIDS in order and joins the three maps into
 * one OIDInfo per entry, with an ExtensionOIDInfo as the transformer. Adding an extension means
 * adding its string, OID, class and type, then entering it in the list and in all three maps.
 */
package so.security.ocsp.asn1.extensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.security.asn1.AObject;
import so.security.asn1.ASN1Type;
import so.security.asn1.OID;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDSection;
import so.security.asn1.oid.OIDTransformer;
import so.security.x509.Extension;
import so.security.x509.extensions.ExtensionOIDInfo;

public final class OCSPExtensionsSection implements OIDSection {

	/**
	 * Each extension is written three ways: the dotted string used as map key and name, the arc
	 * array, and the OID built from that array. The string and the array must list the same arcs.
	 */
	public static final String ID_PKIX_OCSP_NONCE = "1.3.6.1.5.5.7.48.1.2";
	private static final int[] ID_PKIX_OCSP_NONCE_DATA = {1,3,6,1,5,5,7,48,1,2};
	public static final OID ID_PKIX_OCSP_NONCE_OID = OID.newInstance(ID_PKIX_OCSP_NONCE_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Nonce_type = OCSPNonceExtension.class;
	/**
	 * Taken from the extension class's package-private getType, so the registered decoding type is
	 * the one the extension itself decodes with.
	 */
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Nonce_atype = OCSPNonceExtension.getType();
	
	public static final String ID_PKIX_OCSP_CRL = "1.3.6.1.5.5.7.48.1.3";
	private static final int[] ID_PKIX_OCSP_CRL_DATA = {1,3,6,1,5,5,7,48,1,3};
	public static final OID ID_PKIX_OCSP_CRL_OID = OID.newInstance(ID_PKIX_OCSP_CRL_DATA);
	/**
	 * The CRL (.3) and service locator (.7) entries have no class of their own and still use
	 * OCSPNonceExtension and its type; every other entry maps to its own extension class.
	 */
	private static final Class<? extends Extension> id_pkix_ocsp_Crl_type = OCSPNonceExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Crl_atype = OCSPNonceExtension.getType();

	public static final String ID_PKIX_OCSP_RESPONSE = "1.3.6.1.5.5.7.48.1.4";
	private static final int[] ID_PKIX_OCSP_RESPONSE_DATA = {1,3,6,1,5,5,7,48,1,4};
	public static final OID ID_PKIX_OCSP_RESPONSE_OID = OID.newInstance(ID_PKIX_OCSP_RESPONSE_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Response_type = AcceptableResponsesExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Response_atype = AcceptableResponsesExtension.getType();

	public static final String ID_PKIX_OCSP_NOCHECK = "1.3.6.1.5.5.7.48.1.5";
	private static final int[] ID_PKIX_OCSP_NOCHECK_DATA = {1,3,6,1,5,5,7,48,1,5};
	public static final OID ID_PKIX_OCSP_NOCHECK_OID = OID.newInstance(ID_PKIX_OCSP_NOCHECK_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Nocheck_type = NoCheckExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Nocheck_atype = NoCheckExtension.getType();

	public static final String ID_PKIX_OCSP_ARCHIVE_CUTOFF = "1.3.6.1.5.5.7.48.1.6";
	private static final int[] ID_PKIX_OCSP_ARCHIVE_CUTOFF_DATA = {1,3,6,1,5,5,7,48,1,6};
	public static final OID ID_PKIX_OCSP_ARCHIVE_CUTOFF_OID = OID.newInstance(ID_PKIX_OCSP_ARCHIVE_CUTOFF_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Archive_Cutoff_type = ArchiveCutoffExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Archive_Cutoff_atype = ArchiveCutoffExtension.getType();

	public static final String ID_PKIX_OCSP_SERVICE_LOCATOR = "1.3.6.1.5.5.7.48.1.7";
	private static final int[] ID_PKIX_OCSP_SERVICE_LOCATOR_DATA = {1,3,6,1,5,5,7,48,1,7};
	public static final OID ID_PKIX_OCSP_SERVICE_LOCATOR_OID = OID.newInstance(ID_PKIX_OCSP_SERVICE_LOCATOR_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Service_Locator_type = OCSPNonceExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Service_Locator_atype = OCSPNonceExtension.getType();


	public static final String ID_PKIX_OCSP_PREF_SIG_ALGS = "1.3.6.1.5.5.7.48.1.8";
	private static final int[] ID_PKIX_OCSP_PREF_SIG_ALGS_DATA = {1,3,6,1,5,5,7,48,1,8};
	public static final OID ID_PKIX_OCSP_PREF_SIG_ALGS_OID = OID.newInstance(ID_PKIX_OCSP_PREF_SIG_ALGS_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Pref_Sig_Algs_type = PreferredSignatureAlgorithmsExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Pref_Sig_Algs_atype = PreferredSignatureAlgorithmsExtension.getType();

	public static final String ID_PKIX_OCSP_EXTENDED_REVOKE = "1.3.6.1.5.5.7.48.1.9";
	private static final int[] ID_PKIX_OCSP_EXTENDED_REVOKE_DATA = {1,3,6,1,5,5,7,48,1,9};
	public static final OID ID_PKIX_OCSP_EXTENDED_REVOKE_OID = OID.newInstance(ID_PKIX_OCSP_EXTENDED_REVOKE_DATA);
	private static final Class<? extends Extension> id_pkix_ocsp_Extended_Revoke_type = ExtendedRevokeExtension.class;
	private static final ASN1Type<? extends AObject> id_pkix_ocsp_Extended_Revoke_atype = ExtendedRevokeExtension.getType();

	/**
	 * Fixes the order of getInfos output; an OID that is in the maps but not in this list is never
	 * published.
	 */
	private static final List<String> SUPPORTED_OIDS = Collections.unmodifiableList(Arrays.asList(
		ID_PKIX_OCSP_NONCE,
		ID_PKIX_OCSP_CRL,
		ID_PKIX_OCSP_RESPONSE,
		ID_PKIX_OCSP_NOCHECK,
		ID_PKIX_OCSP_ARCHIVE_CUTOFF,
		ID_PKIX_OCSP_SERVICE_LOCATOR,
		ID_PKIX_OCSP_PREF_SIG_ALGS,
		ID_PKIX_OCSP_EXTENDED_REVOKE
	));
	
	/**
	 * Declared after every constant it reads. Static initialisers run top to bottom, so moving
	 * these maps above the constants would store nulls.
	 */
	private static final Map<String, OID> OIDS = createOIDS();
	
	private static Map<String, OID> createOIDS() {
		final Map<String, OID> oids = new HashMap<String, OID>();

		oids.put(ID_PKIX_OCSP_NONCE, ID_PKIX_OCSP_NONCE_OID);
		oids.put(ID_PKIX_OCSP_CRL, ID_PKIX_OCSP_CRL_OID);
		oids.put(ID_PKIX_OCSP_RESPONSE, ID_PKIX_OCSP_RESPONSE_OID);
		oids.put(ID_PKIX_OCSP_NOCHECK, ID_PKIX_OCSP_NOCHECK_OID);
		oids.put(ID_PKIX_OCSP_ARCHIVE_CUTOFF, ID_PKIX_OCSP_ARCHIVE_CUTOFF_OID);
		oids.put(ID_PKIX_OCSP_SERVICE_LOCATOR, ID_PKIX_OCSP_SERVICE_LOCATOR_OID);
		oids.put(ID_PKIX_OCSP_PREF_SIG_ALGS, ID_PKIX_OCSP_PREF_SIG_ALGS_OID);
		oids.put(ID_PKIX_OCSP_EXTENDED_REVOKE, ID_PKIX_OCSP_EXTENDED_REVOKE_OID);

		// Wrapped unmodifiable so the shared lookups cannot be changed after class initialisation;
		// any put on it throws UnsupportedOperationException.
		return Collections.unmodifiableMap(oids);
	}

	private static final Map<String, Class<? extends Extension>> TYPES = createTypes();

	private static Map<String, Class<? extends Extension>> createTypes() {
		final Map<String, Class<? extends Extension>> types = new HashMap<String, Class<? extends Extension>>();

		types.put(ID_PKIX_OCSP_NONCE, id_pkix_ocsp_Nonce_type);
		types.put(ID_PKIX_OCSP_CRL, id_pkix_ocsp_Crl_type);
		types.put(ID_PKIX_OCSP_RESPONSE, id_pkix_ocsp_Response_type);
		types.put(ID_PKIX_OCSP_NOCHECK, id_pkix_ocsp_Nocheck_type);
		types.put(ID_PKIX_OCSP_ARCHIVE_CUTOFF, id_pkix_ocsp_Archive_Cutoff_type);
		types.put(ID_PKIX_OCSP_SERVICE_LOCATOR, id_pkix_ocsp_Service_Locator_type);
		types.put(ID_PKIX_OCSP_PREF_SIG_ALGS, id_pkix_ocsp_Pref_Sig_Algs_type);
		types.put(ID_PKIX_OCSP_EXTENDED_REVOKE, id_pkix_ocsp_Extended_Revoke_type);

		return Collections.unmodifiableMap(types);
	}

	/**
	 * Keyed by the same strings as OIDS and TYPES. A string missing from OIDS or TYPES drops that
	 * entry in getInfos, while one missing only here passes a null type into ExtensionOIDInfo.
	 */
	private static final Map<String, ASN1Type<? extends AObject>> A_TYPES = createATypes();

	private static Map<String, ASN1Type<? extends AObject>> createATypes() {
		final Map<String, ASN1Type<? extends AObject>> atypes = new HashMap<String, ASN1Type<? extends AObject>>();

		atypes.put(ID_PKIX_OCSP_NONCE            , id_pkix_ocsp_Nonce_atype     );
		atypes.put(ID_PKIX_OCSP_CRL, id_pkix_ocsp_Crl_atype);
		atypes.put(ID_PKIX_OCSP_RESPONSE        , id_pkix_ocsp_Response_atype);
		atypes.put(ID_PKIX_OCSP_NOCHECK           , id_pkix_ocsp_Nocheck_atype   );
		atypes.put(ID_PKIX_OCSP_ARCHIVE_CUTOFF, id_pkix_ocsp_Archive_Cutoff_atype);
		atypes.put(ID_PKIX_OCSP_SERVICE_LOCATOR, id_pkix_ocsp_Service_Locator_atype);
		atypes.put(ID_PKIX_OCSP_PREF_SIG_ALGS, id_pkix_ocsp_Pref_Sig_Algs_atype);
		atypes.put(ID_PKIX_OCSP_EXTENDED_REVOKE, id_pkix_ocsp_Extended_Revoke_atype);

		return Collections.unmodifiableMap(atypes);
	}

	@Override
	public List<OIDInfo> getInfos() {
		// A new list is built on each call, so a caller may change the result without affecting
		// later calls.
		final List<OIDInfo> oidInfos = new ArrayList<OIDInfo>();
		for (String sOid : SUPPORTED_OIDS) {
			final OID oid = OIDS.get(sOid);
			final Class<? extends Extension> type = TYPES.get(sOid);
			final ASN1Type<? extends AObject> atype = A_TYPES.get(sOid);
			// The transformer pairs the decoding type with the extension class. It is built only
			// when a class is registered, and a null transformer makes the check below skip the
			// entry.
			@SuppressWarnings("rawtypes")
			final OIDTransformer transf = type != null ? new ExtensionOIDInfo(atype, type) : null;
			
			// The dotted string itself serves as the name, so name is never null here.
			final String name = sOid;
			
			// Every current entry is present in all maps, so all eight supported OIDs pass this
			// check and each produces one OIDInfo.
			if (oid != null && transf != null && name != null) {
				oidInfos.add(createInfo(oid, transf, name));
			}
		}
		return oidInfos;
	}
	
	/**
	 * Each info array is a key/value pair: element 0 is cast to a String key and element 1 is
	 * stored as its value, so a pair shorter than two elements throws
	 * ArrayIndexOutOfBoundsException. getInfos passes no pairs, which leaves the map empty.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <V> OIDInfo<V> createInfo(OID oid, OIDTransformer<V> transf, String name, Object[]... info) {
		
		final Map<String, Object> m = new HashMap<String, Object>();
		// A caller can pass a null array explicitly as the varargs argument, hence this check.
		if (info != null) {
			for (Object[] o : info) {
				m.put((String) o[0], o[1]);
			}
		}
		
		return new OIDInfo(oid, name, transf, m);
	}
}
