/*
 * Wraps an object identifier as a KeyPurposeId, encoded as an ASN.1 OBJECT IDENTIFIER through the
 * proxy-object base class, and predefines the standard extended key usage identifiers. A static
 * block maps each predefined OID to a short name and a longer description. toString uses the
 * short-name map to print a known purpose by name and falls back to the OID itself. MyType
 * supplies the OIDType, and MyValue wraps each decoded OID in a new KeyPurposeId.
 */
package so.security.x509;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

public class KeyPurposeId extends AbstractProxyObject<KeyPurposeId, OID> {
	
	/**
	 * The anyExtendedKeyUsage identifier sits under the extension's own arc, while the six id-kp
	 * purposes below share the 1.3.6.1.5.5.7.3 prefix and differ only in their last arc.
	 */
	public static final OID any_Extended_Key_Usage = OID.newInstance(new int[]{2, 5, 29, 37, 0});
    public static final OID id_kp_serverAuth = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 1});
	public static final OID id_kp_clientAuth = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 2});
    public static final OID id_kp_codeSigning = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 3});
    public static final OID id_kp_emailProtection = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 4});
    public static final OID id_kp_timeStamping = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 8});
    public static final OID id_kp_OCSPSigning = OID.newInstance(new int[]{1, 3, 6, 1, 5, 5, 7, 3, 9});
    
    /**
     * Keyed by OID in a HashMap, so a lookup finds an entry only when the OID equals one of the
     * constants under OID's equals and hashCode.
     */
    private static final Map<OID, String> NAMES = 			new HashMap<OID, String>();
    private static final Map<OID, String> DESCRIPTION = 	new HashMap<OID, String>();
    
    static {
        // The OID constants are declared above, so Java's textual static initialization order sets
        // them before these puts run.
        DESCRIPTION.put(any_Extended_Key_Usage,
            									"Any Key Usage");
        NAMES.put(any_Extended_Key_Usage, 
        										"ANY");
        
        DESCRIPTION.put(id_kp_serverAuth,
        									"TLS WWW Server Authentication");
        NAMES.put(id_kp_serverAuth,  
        										"SERVER AUTH");
        
        DESCRIPTION.put(id_kp_clientAuth,
        									"TLS WWW Client Authentication");
        NAMES.put(id_kp_clientAuth, 
        										"CLIENT AUTH");
        
        DESCRIPTION.put(id_kp_codeSigning, "Signing of downloadable executable code");
        NAMES.put(id_kp_codeSigning, 	"CODE SIGNING");
        
        DESCRIPTION.put(id_kp_emailProtection,
        									"Email protection");
        NAMES.put(id_kp_emailProtection,	"EMAIL PROTECTION");
        
        DESCRIPTION.put(id_kp_timeStamping,
        										"Binding the hash of an object to a time");
        NAMES.put(id_kp_timeStamping,		"TIME STAMPING");
        
        DESCRIPTION.put(id_kp_OCSPSigning, 	"Signing OCSP responses");
        NAMES.put(id_kp_OCSPSigning,		"OCSP SIGNING");
    }
    
    private static final String T_NAME = "KeyPurposeId";
    
    public static final ASN1Type<KeyPurposeId>	 KEY_PURPOSE_ID_TYPE = new MyType();

    /**
     * Builds a descriptor with the same OBJECT IDENTIFIER structure under another name, for
     * embedding in other types.
     */
    public static ASN1Type<KeyPurposeId> createType(String name) {
        return new MyType(name);
    }
     
    public KeyPurposeId() {
    	super(KEY_PURPOSE_ID_TYPE);
    }
    
    public KeyPurposeId(OID id) {
    	super(KEY_PURPOSE_ID_TYPE, id);
    }
    
    public KeyPurposeId(Input in) throws IOException {
        super(KEY_PURPOSE_ID_TYPE, in);
    }

    public KeyPurposeId(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(KEY_PURPOSE_ID_TYPE, encodingRule, in);
    }

    @Override
    protected KeyPurposeId copyImpl(OID proxy) {
        // Wraps the same OID reference; no new OID is created here.
        return new KeyPurposeId(proxy);
    }
    
    public OID getId() {
    	return proxy;
    }
    
    public void setId(OID id) {
    	canModify();
    	this.proxy = id;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, an id equal to id_kp_serverAuth prints SERVER AUTH, an unmapped OID prints
        // its own toString, and a null id gives an empty string.
        OID id = this.proxy;
        if (id != null) {
            String s = NAMES.get(id);
            if (s != null) {
                sb.append(s);
            } else {
                sb.append(id);
            }
        }
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<KeyPurposeId, OID> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(KeyPurposeId.class, new OIDType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType
                <KeyPurposeId, OID>, KeyPurposeId, OID>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<KeyPurposeId, OID>,
                KeyPurposeId, OID> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue extends AbstractMyValue<MyType, KeyPurposeId, OID> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected KeyPurposeId build(OID proxy) {
            return new KeyPurposeId(proxy);
        }
    }
}
