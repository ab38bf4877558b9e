/*
 * Registers a fixed set of PKCS#7/CMS object identifiers with the OID framework, pairing each with
 * the ASN.1 type used for values under it. Each identifier is kept three ways: as a dotted string,
 * as an int array, and as an OID built from that array. Three immutable maps, keyed by the dotted
 * string, hold the OID, the Java class and the ASN.1 type. getInfos walks SUPPORTED_OIDS in order
 * and joins the three lookups into one OIDInfo per identifier. The map fields come after the
 * constants, so static initialization fills the constants before the map builders read them.
 */
package so.security.pkcs;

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

public class PKCSSection implements OIDSection {
    
    public static final String pkcs9_smime_cms2004 = "1.2.840.113549.1.9.16.0.24";
    private static final int[] pkcs9_smime_cms2004_data = new int[] {1, 2, 840, 113549, 1, 9, 16, 0, 24};
    public static final OID pkcs9_smime_cms2004_oid = OID.newInstance(pkcs9_smime_cms2004_data);
    private static final Class<?> pkcs9_smime_cms2004_type = ContentInfo.class;
    private static final ASN1Type<? extends AObject> pkcs9_smime_cms2004_atype =
        ContentInfo.getType();
    
    public static final String id_data = "1.2.840.113549.1.7.1";
    private static final int[] id_data_data = new int[] {1, 2, 840, 113549, 1, 7, 1};
    public static final OID id_data_oid = OID.newInstance(id_data_data);
    
    public static final String id_signedData = "1.2.840.113549.1.7.2";
    private static final int[] id_signedData_data = new int[] {1, 2, 840, 113549, 1, 7, 2};
    public static final OID id_signedData_oid = OID.newInstance(id_signedData_data);
    private static final Class<?> id_signedData_type = SignedData.class;
    private static final ASN1Type<? extends AObject> id_signedData_atype =
        SignedData.getType();
    
    public static final String id_contentType = "1.2.840.113549.1.9.3";
    private static final int[] id_contentType_data = new int[] {1, 2, 840, 113549, 1, 9, 3};
    public static final OID id_contentType_oid = OID.newInstance(id_contentType_data);
    private static final Class<?> id_contentType_type = ContentType.class;
    private static final ASN1Type<? extends AObject> id_contentType_atype =
        ContentType.getType();
    
    public static final String id_messageDigest = "1.2.840.113549.1.9.4";
    private static final int[] id_messageDigest_data = new int[] {1, 2, 840, 113549, 1, 9, 4};
    public static final OID id_messageDigest_oid = OID.newInstance(id_messageDigest_data);
    private static final Class<?> id_messageDigest_type = MessageDigest.class;
    private static final ASN1Type<? extends AObject> id_messageDigest_atype =
        MessageDigest.getType();
    
    public static final String id_signingTime = "1.2.840.113549.1.9.5";
    private static final int[] id_signingTime_data = new int[] {1, 2, 840, 113549, 1, 9, 5};
    public static final OID id_signingTime_oid = OID.newInstance(id_signingTime_data);
    private static final Class<?> id_signingTime_type = SigningTime.class;
    private static final ASN1Type<? extends AObject> id_signingTime_atype =
        SigningTime.getType();
    
    /**
     * The order of this list is the order of the getInfos result. An entry with no OIDS or TYPES
     * value is skipped there, so an identifier added here also needs entries in all three maps
     * below.
     */
    private static final List<String> SUPPORTED_OIDS = Collections.unmodifiableList(
            Arrays.asList(pkcs9_smime_cms2004, id_signedData, id_contentType,
            id_messageDigest, id_signingTime));
    
    private static Map<String, OID> createOIDS() {
        Map<String, OID> rval = new HashMap<>();
        rval.put(pkcs9_smime_cms2004, pkcs9_smime_cms2004_oid);
        rval.put(id_signedData, id_signedData_oid);
        rval.put(id_contentType, id_contentType_oid);
        rval.put(id_messageDigest, id_messageDigest_oid);
        rval.put(id_signingTime, id_signingTime_oid);
        return Collections.unmodifiableMap(rval);
    }
    private static final Map<String, OID> OIDS = createOIDS();
    
    /**
     * getInfos only tests a TYPES value against null and never passes the class on, so this map
     * works as a per-identifier presence flag.
     */
    private static Map<String, Class<?>> createTypes() {
        Map<String, Class<?>> rval = new HashMap<>();
        rval.put(pkcs9_smime_cms2004, pkcs9_smime_cms2004_type);
        rval.put(id_signedData, id_signedData_type);
        rval.put(id_contentType, id_contentType_type);
        rval.put(id_messageDigest, id_messageDigest_type);
        rval.put(id_signingTime, id_signingTime_type);
        return Collections.unmodifiableMap(rval);
    }
    private static final Map<String, Class<?>> TYPES = createTypes();
    
    /**
     * Supplies the ASN.1 type each OIDTransformer is built from; for example, id_signedData maps
     * to SignedData.getType().
     */
    private static Map<String, ASN1Type<? extends AObject>> createATypes() {
        Map<String, ASN1Type<? extends AObject>> rval = new HashMap<>();
        rval.put(pkcs9_smime_cms2004, pkcs9_smime_cms2004_atype);
        rval.put(id_signedData, id_signedData_atype);
        rval.put(id_contentType, id_contentType_atype);
        rval.put(id_messageDigest, id_messageDigest_atype);
        rval.put(id_signingTime, id_signingTime_atype);
        return Collections.unmodifiableMap(rval);
    }
    private static final Map<String, ASN1Type<? extends AObject>> A_TYPES = createATypes();
    
    /**
     * Turns optional key/value pairs into the attribute map of an OIDInfo: each Object[] holds a
     * String key at index 0 and its value at index 1, and a repeated key keeps the last value.
     * When called with no extra arguments, as getInfos does, info is an empty array and the map
     * stays empty; the null check only matters for an explicit null.
     */
    private <V> OIDInfo<V> createInfo(OID oid, OIDTransformer<V> transf,
            String name, Object[] ... info) {
        Map<String, Object> m = new HashMap<>();
        if (info != null) {
            for (Object[] o : info) {
                m.put((String)o[0], o[1]);
            }
        }
        return new OIDInfo<>(oid, name, transf, m);
    }

    @Override
    public List<OIDInfo> getInfos() {
        List<OIDInfo> rval = new ArrayList<>();
        for (String sOid : SUPPORTED_OIDS) {
            OID oid = OIDS.get(sOid);
            Class<?> type = TYPES.get(sOid);
            ASN1Type<? extends AObject> atype = A_TYPES.get(sOid);
            OIDTransformer transf = type != null ? new OIDTransformer<>(atype) : null;
            // The dotted string doubles as the display name, so name is not null here and the
            // check below in effect tests oid and transf.
            String name = sOid;
            if (oid != null && transf != null && name != null) {
                rval.add(createInfo(oid, transf, name));
            }
        }
        return rval;
    }
}
