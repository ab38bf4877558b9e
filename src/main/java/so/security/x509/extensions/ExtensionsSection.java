/*
 * Keeps a fixed registry of X.509 certificate and CRL extension identifiers. Each identifier is
 * tied to its dotted string, a numeric OID, an Extension subclass and that subclass's ASN.1 type.
 * At class load, three lookup maps keyed by the dotted string are built from per-extension static
 * fields. getInfos then walks the ordered list of supported strings and emits one OIDInfo per
 * entry, pairing the OID with an ExtensionOIDInfo transformer made from the ASN.1 type and the
 * class. Static fields initialize top to bottom, so the per-extension constants must stay above
 * the list and the maps that read them.
 */
package so.security.x509.extensions;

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

/**
 * All state is static and final, so every instance returns the same infos; the class works as a
 * stateless OIDSection provider.
 */
public class ExtensionsSection implements OIDSection {
	
	//Definitions:
	//2.5.29.35: authorityKeyIdentifier
	public static final String id_ce_authorityKeyIdentifier = "2.5.29.35";
	/**
	 * These arcs are what OID.newInstance receives. They must match the dotted string above digit
	 * for digit, because nothing compares the two, and a mismatch would pair one string key with a
	 * different numeric OID.
	 */
	private static final int[] id_ce_authorityKeyIdentifier_data = {2,5,29,35};
	/**
	 * Built once during static initialization; the same OID object is later stored in OIDS and
	 * handed to every OIDInfo produced for this key.
	 */
	public static final OID id_ce_authorityKeyIdentifier_oid = OID.newInstance(id_ce_authorityKeyIdentifier_data);
	/**
	 * Stored in TYPES under the dotted string. getInfos creates a transformer for an entry only
	 * when this class token is present.
	 */
	private static final Class<? extends Extension> id_ce_authorityKeyIdentifier_type = AuthorityKeyIdentifierExtension.class;
	/**
	 * Calling getType here runs during ExtensionsSection's own static initialization, so any
	 * exception thrown by it makes loading this class fail with an initializer error.
	 */
	private static final ASN1Type<? extends AObject> id_ce_authorityKeyIdentifier_atype = AuthorityKeyIdentifierExtension.getType();
	//2.5.29.14: subjectKeyIdentifier
	public static final String id_ce_subjectKeyIdentifier = "2.5.29.14";
	/**
	 * The same four-part pattern (arcs, OID, class, ASN.1 type) repeats for every extension below;
	 * adding one needs all four fields plus an entry in the list and in each of the three maps.
	 */
	private static final int[] id_ce_subjectKeyIdentifier_data = {2,5,29,14};
	public static final OID id_ce_subjectKeyIdentifier_oid = OID.newInstance(id_ce_subjectKeyIdentifier_data);
	private static final Class<? extends Extension> id_ce_subjectKeyIdentifier_type = SubjectKeyIdentifierExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_subjectKeyIdentifier_atype = SubjectKeyIdentifierExtension.getType();
	//2.5.29.15: keyUsage
	public static final String id_ce_keyUsage = "2.5.29.15";
	private static final int[] id_ce_keyUsage_data = {2,5,29,15};
	public static final OID id_ce_keyUsage_oid = OID.newInstance(id_ce_keyUsage_data);
	private static final Class<? extends Extension> id_ce_keyUsage_type = KeyUsageExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_keyUsage_atype = KeyUsageExtension.getType();
	//2.5.29.16: privateKeyUsagePeriod
	public static final String id_ce_privateKeyUsagePeriod = "2.5.29.16";
	private static final int[] id_ce_privateKeyUsagePeriod_data = {2,5,29,16};
	public static final OID id_ce_privateKeyUsagePeriod_oid = OID.newInstance(id_ce_privateKeyUsagePeriod_data);
	private static final Class<? extends Extension> id_ce_privateKeyUsagePeriod_type = PrivateKeyUsagePeriodExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_privateKeyUsagePeriod_atype = PrivateKeyUsagePeriodExtension.getType();
	//2.5.29.32: certificatePolicies
	public static final String id_ce_certificatePolicies = "2.5.29.32";
	private static final int[] id_ce_certificatePolicies_data = {2,5,29,32};
	public static final OID id_ce_certificatePolicies_oid = OID.newInstance(id_ce_certificatePolicies_data);
	private static final Class<? extends Extension> id_ce_certificatePolicies_type = CertificatePoliciesExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_certificatePolicies_atype = CertificatePoliciesExtension.getType();
	//2.5.29.33: policyMappings
	public static final String id_ce_policyMappings = "2.5.29.33";
	private static final int[] id_ce_policyMappings_data = {2,5,29,33};
	public static final OID id_ce_policyMappings_oid = OID.newInstance(id_ce_policyMappings_data);
	private static final Class<? extends Extension> id_ce_policyMappings_type = PolicyMappingsExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_policyMappings_atype = PolicyMappingsExtension.getType();
	//2.5.29.17: subjectAltName
	public static final String id_ce_subjectAltName = "2.5.29.17";
	private static final int[] id_ce_subjectAltName_data = {2,5,29,17};
	public static final OID id_ce_subjectAltName_oid = OID.newInstance(id_ce_subjectAltName_data);
	private static final Class<? extends Extension> id_ce_subjectAltName_type = SubjectAltNameExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_subjectAltName_atype = SubjectAltNameExtension.getType();
	//2.5.29.18: issuerAltName
	public static final String id_ce_issuerAltName = "2.5.29.18";
	private static final int[] id_ce_issuerAltName_data = {2,5,29,18};
	public static final OID id_ce_issuerAltName_oid = OID.newInstance(id_ce_issuerAltName_data);
	private static final Class<? extends Extension> id_ce_issuerAltName_type = IssuerAltNameExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_issuerAltName_atype = IssuerAltNameExtension.getType();
	//2.5.29.9: subjectDirectoryAttributes
	public static final String id_ce_subjectDirectoryAttributes = "2.5.29.9";
	private static final int[] id_ce_subjectDirectoryAttributes_data = {2,5,29,9};
	public static final OID id_ce_subjectDirectoryAttributes_oid = OID.newInstance(id_ce_subjectDirectoryAttributes_data);
	private static final Class<? extends Extension> id_ce_subjectDirectoryAttributes_type = SubjectDirectoryAttributesExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_subjectDirectoryAttributes_atype = SubjectDirectoryAttributesExtension.getType();
	//2.5.29.19: basicConstraints
	public static final String id_ce_basicConstraints = "2.5.29.19";
	private static final int[] id_ce_basicConstraints_data = {2,5,29,19};
	public static final OID id_ce_basicConstraints_oid = OID.newInstance(id_ce_basicConstraints_data);
	private static final Class<? extends Extension> id_ce_basicConstraints_type = BasicConstraintsExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_basicConstraints_atype = BasicConstraintsExtension.getType();
	//2.5.29.30: nameConstraints
	public static final String id_ce_nameConstraints = "2.5.29.30";
	private static final int[] id_ce_nameConstraints_data = {2,5,29,30};
	public static final OID id_ce_nameConstraints_oid = OID.newInstance(id_ce_nameConstraints_data);
	private static final Class<? extends Extension> id_ce_nameConstraints_type = NameConstraintsExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_nameConstraints_atype = NameConstraintsExtension.getType();
	//2.5.29.36: policyConstraints
	public static final String id_ce_policyConstraints = "2.5.29.36";
	private static final int[] id_ce_policyConstraints_data = {2,5,29,36};
	public static final OID id_ce_policyConstraints_oid = OID.newInstance(id_ce_policyConstraints_data);
	private static final Class<? extends Extension> id_ce_policyConstraints_type = PolicyConstraintsExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_policyConstraints_atype = PolicyConstraintsExtension.getType();
	//2.5.29.31: cRLDistributionPoints
	public static final String id_ce_cRLDistributionPoints = "2.5.29.31";
	private static final int[] id_ce_cRLDistributionPoints_data = {2,5,29,31};
	public static final OID id_ce_cRLDistributionPoints_oid = OID.newInstance(id_ce_cRLDistributionPoints_data);
	private static final Class<? extends Extension> id_ce_cRLDistributionPoints_type = CRLDistributionPointsExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_cRLDistributionPoints_atype = CRLDistributionPointsExtension.getType();
	//2.5.29.37: extKeyUsage
	public static final String id_ce_extKeyUsage = "2.5.29.37";
	private static final int[] id_ce_extKeyUsage_data = {2,5,29,37};
	public static final OID id_ce_extKeyUsage_oid = OID.newInstance(id_ce_extKeyUsage_data);
	private static final Class<? extends Extension> id_ce_extKeyUsage_type = ExtKeyUsageSyntaxExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_extKeyUsage_atype = ExtKeyUsageSyntaxExtension.getType();
	//2.5.29.54: inhibitAnyPolicy
	public static final String id_ce_inhibitAnyPolicy = "2.5.29.54";
	private static final int[] id_ce_inhibitAnyPolicy_data = {2,5,29,54};
	public static final OID id_ce_inhibitAnyPolicy_oid = OID.newInstance(id_ce_inhibitAnyPolicy_data);
	private static final Class<? extends Extension> id_ce_inhibitAnyPolicy_type = InhibitAnyPolicyExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_inhibitAnyPolicy_atype = InhibitAnyPolicyExtension.getType();
	//2.5.29.46: freshestCRL
	public static final String id_ce_freshestCRL = "2.5.29.46";
	private static final int[] id_ce_freshestCRL_data = {2,5,29,46};
	public static final OID id_ce_freshestCRL_oid = OID.newInstance(id_ce_freshestCRL_data);
	private static final Class<? extends Extension> id_ce_freshestCRL_type = FreshestCRLExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_freshestCRL_atype = FreshestCRLExtension.getType();
	//1.3.6.1.5.5.7.1.1: authorityInfoAccess
	static final String id_pe_authorityInfoAccess = "1.3.6.1.5.5.7.1.1";
	/**
	 * This entry and the next one start under 1.3.6.1.5.5.7 rather than 2.5.29. Their string and
	 * OID constants are package-private instead of public, yet they are still in SUPPORTED_OIDS,
	 * so getInfos reports them like the others.
	 */
	private static final int[] id_pe_authorityInfoAccess_data = {1,3,6,1,5,5,7,1,1};
	static final OID id_pe_authorityInfoAccess_oid = OID.newInstance(id_pe_authorityInfoAccess_data);
	private static final Class<? extends Extension> id_pe_authorityInfoAccess_type = AuthorityInfoAccessSyntaxExtension.class;
	private static final ASN1Type<? extends AObject> id_pe_authorityInfoAccess_atype = AuthorityInfoAccessSyntaxExtension.getType();
	//1.3.6.1.5.5.7.1.11: subjectInfoAccess
	static final String id_pe_subjectInfoAccess = "1.3.6.1.5.5.7.1.11";
	/**
	 * Nine arcs here versus four for the 2.5.29 entries; OID.newInstance receives the whole array,
	 * so arc count is not fixed.
	 */
	private static final int[] id_pe_subjectInfoAccess_data = {1,3,6,1,5,5,7,1,11};
	static final OID id_pe_subjectInfoAccess_oid = OID.newInstance(id_pe_subjectInfoAccess_data);
	private static final Class<? extends Extension> id_pe_subjectInfoAccess_type = SubjectInfoAccessSyntaxExtension.class;
	private static final ASN1Type<? extends AObject> id_pe_subjectInfoAccess_atype = SubjectInfoAccessSyntaxExtension.getType();
	//2.5.29.20:cRLNumber
	public static final String id_ce_cRLNumber = "2.5.29.20";
	private static final int[] id_ce_cRLNumber_data = {2,5,29,20};
	public static final OID id_ce_cRLNumber_oid = OID.newInstance(id_ce_cRLNumber_data);
	private static final Class<? extends Extension> id_ce_cRLNumber_type = CRLNumberExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_cRLNumber_atype = CRLNumberExtension.getType();
	//2.5.29.28:issuingDistributionPoint
	public static final String id_ce_issuingDistributionPoint = "2.5.29.28";
	private static final int[] id_ce_issuingDistributionPoint_data = {2,5,29,28};
	public static final OID id_ce_issuingDistributionPoint_oid = OID.newInstance(id_ce_issuingDistributionPoint_data);
	private static final Class<? extends Extension> id_ce_issuingDistributionPoint_type = IssuingDistributionPointExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_issuingDistributionPoint_atype = IssuingDistributionPointExtension.getType();
	//2.5.29.27: deltaCRLIndicator
	public static final String id_ce_deltaCRLIndicator = "2.5.29.27";
	private static final int[] id_ce_deltaCRLIndicator_data = {2,5,29,27};
	public static final OID id_ce_deltaCRLIndicator_oid = OID.newInstance(id_ce_deltaCRLIndicator_data);
	private static final Class<? extends Extension> id_ce_deltaCRLIndicator_type = DeltaCRLIndicatorExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_deltaCRLIndicator_atype = DeltaCRLIndicatorExtension.getType();
	//2.5.29.21: cRLReasons
	public static final String id_ce_cRLReasons = "2.5.29.21";
	private static final int[] id_ce_cRLReasons_data = {2,5,29,21};
	public static final OID id_ce_cRLReasons_oid = OID.newInstance(id_ce_cRLReasons_data);
	private static final Class<? extends Extension> id_ce_cRLReasons_type = CRLReasonExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_cRLReasons_atype = CRLReasonExtension.getType();
	//2.5.29.29: certificateIssuer
	public static final String id_ce_certificateIssuer = "2.5.29.29";
	private static final int[] id_ce_certificateIssuer_data = {2,5,29,29};
	public static final OID id_ce_certificateIssuer_oid = OID.newInstance(id_ce_certificateIssuer_data);
	private static final Class<? extends Extension> id_ce_certificateIssuer_type = CertificateIssuerExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_certificateIssuer_atype = CertificateIssuerExtension.getType();
	//2.5.29.23: holdInstructionCode
	public static final String id_ce_holdInstructionCode = "2.5.29.23";
	private static final int[] id_ce_holdInstructionCode_data = {2,5,29,23};
	public static final OID id_ce_holdInstructionCode_oid = OID.newInstance(id_ce_holdInstructionCode_data);
	private static final Class<? extends Extension> id_ce_holdInstructionCode_type = HoldInstructionCodeExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_holdInstructionCode_atype = HoldInstructionCodeExtension.getType();
	//2.5.29.24: invalidityDate
	public static final String id_ce_invalidityDate = "2.5.29.24";
	private static final int[] id_ce_invalidityDate_data = {2,5,29,24};
	public static final OID id_ce_invalidityDate_oid = OID.newInstance(id_ce_invalidityDate_data);
	private static final Class<? extends Extension> id_ce_invalidityDate_type = InvalidityDateExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_invalidityDate_atype = InvalidityDateExtension.getType();
	//1.3.6.1.4.1.45279.2.1: so_user
	public static final String id_ce_so_user = "1.3.6.1.4.1.45279.2.1";
	/**
	 * A private arc under 1.3.6.1.4.1, outside the standard extension arcs; it is registered the
	 * same way as the standard ones and maps to SOUserExtension.
	 */
	private static final int[] id_ce_so_user_data = {1,3,6,1,4,1,45279,2,1};
	public static final OID id_ce_so_user_oid = OID.newInstance(id_ce_so_user_data);
	private static final Class<? extends Extension> id_ce_so_user_type = SOUserExtension.class;
	private static final ASN1Type<? extends AObject> id_ce_so_user_atype = SOUserExtension.getType();
	
	/**
	 * Sets the order and membership of getInfos output: 26 strings, visited front to back. A
	 * string present in the maps but absent here is never reported, and a string listed twice
	 * would be reported twice. Arrays.asList wrapped in unmodifiableList rejects add or set at
	 * runtime.
	 */
	private static final List<String> SUPPORTED_OIDS = Collections.unmodifiableList(Arrays.asList(	id_ce_authorityKeyIdentifier,
																									id_ce_subjectKeyIdentifier,
																									id_ce_keyUsage,
																									id_ce_privateKeyUsagePeriod,
																									id_ce_certificatePolicies,
																									id_ce_policyMappings,
																									id_ce_subjectAltName,
																									id_ce_issuerAltName,
																									id_ce_subjectDirectoryAttributes,
																									id_ce_basicConstraints,
																									id_ce_nameConstraints,
																									id_ce_policyConstraints,
																									id_ce_cRLDistributionPoints,
																									id_ce_extKeyUsage,
																									id_ce_inhibitAnyPolicy,
																									id_ce_freshestCRL,
																									id_pe_authorityInfoAccess,
																									id_pe_subjectInfoAccess,
																									id_ce_cRLNumber,
																									id_ce_issuingDistributionPoint,
																									id_ce_deltaCRLIndicator,
																									id_ce_cRLReasons,
																									id_ce_certificateIssuer,
																									id_ce_holdInstructionCode,
																									id_ce_invalidityDate,
																									id_ce_so_user
																											));
	/**
	 * Must be declared after the per-extension fields. The string keys are compile-time constants
	 * and would still resolve, but the OID fields would not be assigned yet, so every value put
	 * would be null.
	 */
	private static final Map<String, OID> OIDS = createOIDS();
	private static Map<String, OID> createOIDS() {
		Map<String, OID> rval = new HashMap<String, OID>();
		// Each put mirrors one entry of SUPPORTED_OIDS; a key left out here yields a null OID in
		// getInfos, which skips that entry without raising an error.
		rval.put(id_ce_authorityKeyIdentifier, id_ce_authorityKeyIdentifier_oid);
		rval.put(id_ce_subjectKeyIdentifier, id_ce_subjectKeyIdentifier_oid);
		rval.put(id_ce_keyUsage, id_ce_keyUsage_oid);
		rval.put(id_ce_privateKeyUsagePeriod, id_ce_privateKeyUsagePeriod_oid);
		rval.put(id_ce_certificatePolicies, id_ce_certificatePolicies_oid);
		rval.put(id_ce_policyMappings, id_ce_policyMappings_oid);
		rval.put(id_ce_subjectAltName, id_ce_subjectAltName_oid);
		rval.put(id_ce_issuerAltName, id_ce_issuerAltName_oid);
		rval.put(id_ce_subjectDirectoryAttributes, id_ce_subjectDirectoryAttributes_oid);
		rval.put(id_ce_basicConstraints, id_ce_basicConstraints_oid);
		rval.put(id_ce_nameConstraints, id_ce_nameConstraints_oid);
		rval.put(id_ce_policyConstraints, id_ce_policyConstraints_oid);
		rval.put(id_ce_cRLDistributionPoints, id_ce_cRLDistributionPoints_oid);
		rval.put(id_ce_extKeyUsage, id_ce_extKeyUsage_oid);
		rval.put(id_ce_inhibitAnyPolicy, id_ce_inhibitAnyPolicy_oid);
		rval.put(id_ce_freshestCRL, id_ce_freshestCRL_oid);
		rval.put(id_pe_authorityInfoAccess, id_pe_authorityInfoAccess_oid);
		rval.put(id_pe_subjectInfoAccess, id_pe_subjectInfoAccess_oid);
		rval.put(id_ce_cRLNumber, id_ce_cRLNumber_oid);
		rval.put(id_ce_issuingDistributionPoint, id_ce_issuingDistributionPoint_oid);
		rval.put(id_ce_deltaCRLIndicator, id_ce_deltaCRLIndicator_oid);
		rval.put(id_ce_cRLReasons, id_ce_cRLReasons_oid);
		rval.put(id_ce_certificateIssuer, id_ce_certificateIssuer_oid);
		rval.put(id_ce_holdInstructionCode, id_ce_holdInstructionCode_oid);
		rval.put(id_ce_invalidityDate, id_ce_invalidityDate_oid);
		rval.put(id_ce_so_user, id_ce_so_user_oid);
		// The unmodifiable wrapper makes any put through OIDS throw, so the map stays exactly as
		// built here.
		return Collections.unmodifiableMap(rval);
	}
	
	/**
	 * Unlike A_TYPES, this map decides in getInfos whether an entry gets a transformer at all: no
	 * class token means no transformer, and the entry is dropped.
	 */
	private static final Map<String, Class<? extends Extension>> TYPES = createTypes();
	private static Map<String, Class<? extends Extension>> createTypes() {
		Map<String, Class<? extends Extension>> rval = new HashMap<String, Class<? extends Extension>>();
		// Keys must be the same strings used in OIDS and A_TYPES; the three maps are joined only
		// by key equality inside getInfos.
		rval.put(id_ce_authorityKeyIdentifier, id_ce_authorityKeyIdentifier_type);
		rval.put(id_ce_subjectKeyIdentifier, id_ce_subjectKeyIdentifier_type);
		rval.put(id_ce_keyUsage, id_ce_keyUsage_type);
		rval.put(id_ce_privateKeyUsagePeriod, id_ce_privateKeyUsagePeriod_type);
		rval.put(id_ce_certificatePolicies, id_ce_certificatePolicies_type);
		rval.put(id_ce_policyMappings, id_ce_policyMappings_type);
		rval.put(id_ce_subjectAltName, id_ce_subjectAltName_type);
		rval.put(id_ce_issuerAltName, id_ce_issuerAltName_type);
		rval.put(id_ce_subjectDirectoryAttributes, id_ce_subjectDirectoryAttributes_type);
		rval.put(id_ce_basicConstraints, id_ce_basicConstraints_type);
		rval.put(id_ce_nameConstraints, id_ce_nameConstraints_type);
		rval.put(id_ce_policyConstraints, id_ce_policyConstraints_type);
		rval.put(id_ce_cRLDistributionPoints, id_ce_cRLDistributionPoints_type);
		rval.put(id_ce_extKeyUsage, id_ce_extKeyUsage_type);
		rval.put(id_ce_inhibitAnyPolicy, id_ce_inhibitAnyPolicy_type);
		rval.put(id_ce_freshestCRL, id_ce_freshestCRL_type);
		rval.put(id_pe_authorityInfoAccess, id_pe_authorityInfoAccess_type);
		rval.put(id_pe_subjectInfoAccess, id_pe_subjectInfoAccess_type);
		rval.put(id_ce_cRLNumber, id_ce_cRLNumber_type);
		rval.put(id_ce_issuingDistributionPoint, id_ce_issuingDistributionPoint_type);
		rval.put(id_ce_deltaCRLIndicator, id_ce_deltaCRLIndicator_type);
		rval.put(id_ce_cRLReasons, id_ce_cRLReasons_type);
		rval.put(id_ce_certificateIssuer, id_ce_certificateIssuer_type);
		rval.put(id_ce_holdInstructionCode, id_ce_holdInstructionCode_type);
		rval.put(id_ce_invalidityDate, id_ce_invalidityDate_type);
		rval.put(id_ce_so_user, id_ce_so_user_type);
		return Collections.unmodifiableMap(rval);
	}
	
	/**
	 * getInfos does not null-check values read from this map. A key present in TYPES but missing
	 * here would pass a null ASN.1 type into ExtensionOIDInfo rather than skip the entry.
	 */
	private static final Map<String, ASN1Type<? extends AObject>> A_TYPES = createATypes();
	private static Map<String, ASN1Type<? extends AObject>> createATypes() {
		Map<String, ASN1Type<? extends AObject>> rval = new HashMap<String, ASN1Type<? extends AObject>>();
		// The value stored is the ASN.1 type object fetched once during static initialization, not
		// a fresh getType call per lookup.
		rval.put(id_ce_authorityKeyIdentifier, id_ce_authorityKeyIdentifier_atype);
		rval.put(id_ce_subjectKeyIdentifier, id_ce_subjectKeyIdentifier_atype);
		rval.put(id_ce_keyUsage, id_ce_keyUsage_atype);
		rval.put(id_ce_privateKeyUsagePeriod, id_ce_privateKeyUsagePeriod_atype);
		rval.put(id_ce_certificatePolicies, id_ce_certificatePolicies_atype);
		rval.put(id_ce_policyMappings, id_ce_policyMappings_atype);
		rval.put(id_ce_subjectAltName, id_ce_subjectAltName_atype);
		rval.put(id_ce_issuerAltName, id_ce_issuerAltName_atype);
		rval.put(id_ce_subjectDirectoryAttributes, id_ce_subjectDirectoryAttributes_atype);
		rval.put(id_ce_basicConstraints, id_ce_basicConstraints_atype);
		rval.put(id_ce_nameConstraints, id_ce_nameConstraints_atype);
		rval.put(id_ce_policyConstraints, id_ce_policyConstraints_atype);
		rval.put(id_ce_cRLDistributionPoints, id_ce_cRLDistributionPoints_atype);
		rval.put(id_ce_extKeyUsage, id_ce_extKeyUsage_atype);
		rval.put(id_ce_inhibitAnyPolicy, id_ce_inhibitAnyPolicy_atype);
		rval.put(id_ce_freshestCRL, id_ce_freshestCRL_atype);
		rval.put(id_pe_authorityInfoAccess, id_pe_authorityInfoAccess_atype);
		rval.put(id_pe_subjectInfoAccess, id_pe_subjectInfoAccess_atype);
		rval.put(id_ce_cRLNumber, id_ce_cRLNumber_atype);
		rval.put(id_ce_issuingDistributionPoint, id_ce_issuingDistributionPoint_atype);
		rval.put(id_ce_deltaCRLIndicator, id_ce_deltaCRLIndicator_atype);
		rval.put(id_ce_cRLReasons, id_ce_cRLReasons_atype);
		rval.put(id_ce_certificateIssuer, id_ce_certificateIssuer_atype);
		rval.put(id_ce_holdInstructionCode, id_ce_holdInstructionCode_atype);
		rval.put(id_ce_invalidityDate, id_ce_invalidityDate_atype);
		rval.put(id_ce_so_user, id_ce_so_user_atype);
		// Wrapped the same way as the other two maps, so later code can read it but not change it.
		return Collections.unmodifiableMap(rval);	
	}

	/**
	 * Each trailing array is read as a key/value pair: element 0 is cast to String and element 1
	 * is the value. So {"k", 5} puts k→5, a one-element array throws
	 * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. Repeated
	 * keys keep the last value.
	 */
	private <V> OIDInfo<V> createInfo(OID oid, OIDTransformer<V> transf, String name, Object[]... info) {
		Map<String, Object> m = new HashMap<String, Object>();
		// A call with no trailing arguments passes a zero-length array, which skips the loop. The
		// null branch is reached only when a caller passes an explicit null array, and it also
		// leaves the map empty.
		if (info != null) {
			for (Object[] o : info) {
				m.put((String) o[0], o[1]);
			}
		}
		// Argument order differs from this method's own parameters: OIDInfo receives the name
		// before the transformer.
		return new OIDInfo<V>(oid, name, transf, m);
	}	
	
	/**
	 * Builds a new ArrayList on every call, so callers may change the returned list without
	 * affecting this registry or later calls.
	 */
	@Override
	public List<OIDInfo> getInfos() {
		List<OIDInfo> rval = new ArrayList<OIDInfo>();
		// Driving the loop from the ordered list rather than from a map's key set keeps output
		// order stable; HashMap iteration order is not defined.
		for (String sOid : SUPPORTED_OIDS) {
			OID oid = OIDS.get(sOid);
			// All three lookups use the same string, so one extension's OID, class and ASN.1 type
			// are always taken together.
			Class<? extends Extension> type = TYPES.get(sOid);
			ASN1Type<? extends AObject> atype = A_TYPES.get(sOid);
			OIDTransformer transf = type != null ? new ExtensionOIDInfo(atype, type) : null;
			String name = sOid;
			// An entry is added only when both the OID and the transformer exist, so a key missing
			// from OIDS or TYPES leaves it out silently instead of throwing.
			if (oid != null && transf != null && name != null) {
				// No key/value pairs are passed, so each OIDInfo created here carries an empty
				// attribute map.
				rval.add(createInfo(oid, transf, name));
			}
		}
		// Entries appear in SUPPORTED_OIDS order, minus any dropped by the check above.
		return rval;
	}

}
