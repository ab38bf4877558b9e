/*
 * Wraps the OCSP response status as an ASN.1 ENUMERATED whose integer value is carried as a proxy.
 * For encoding, _getProxy maps the held enum constant to its code. For decoding, MyValue.build
 * creates an empty instance and hands the code to _setProxy. _setProxy looks the code up through
 * ResponseStatusEnum.get and rejects unknown codes with an IOException.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.EnumeratedType;

public class OCSPResponseStatus extends AbstractProxyObject<OCSPResponseStatus, Integer> {
	private static final String T_NAME = "OCSPResponseStatus";
	
	public static final ASN1Type<OCSPResponseStatus> OCSP_RESPONSE_STATUS_TYPE = new MyType();
	
	/**
	 * Codes 0 to 3, 5 and 6 are defined; 4 has no constant.
	 */
	public enum ResponseStatusEnum {
		SUCCESSFUL(0),
		MALFORMED_REQUEST(1),
		INTERNAL_ERROR(2),
		TRY_LATER(3),
		SIG_REQUIRED(5),
		UNAUTHORIZED(6);
		
		private int id;
		ResponseStatusEnum(int id) {this.id = id;}
		public int getId() {return id;}
        /**
         * Get {@link ResponseStatusEnum} from short code.
         * @param id code of the status.
         * @return status by code or <code>null</code> if code does not match.
         */
        public static ResponseStatusEnum get(int id) {
                // Relies on the constants being declared in ascending code order with only 4
                // missing. Codes below 4 index values() directly and higher ones shift down by
                // one. So 5 gives index 4, SIG_REQUIRED, and 6 gives index 5, UNAUTHORIZED, while
                // 4, 7 or -1 give null.
                return id >= 0 && id <= 6 && id != 4 ? values()[id < 4 ? id : id - 1] : null;
        }
	}
	
	private ResponseStatusEnum status;
	
	public OCSPResponseStatus() {
		super(OCSP_RESPONSE_STATUS_TYPE);
	}
	public OCSPResponseStatus(ResponseStatusEnum status) {
		super(OCSP_RESPONSE_STATUS_TYPE);
		this.status = status;
	}

	public OCSPResponseStatus(Input input) throws IOException {
		super(OCSP_RESPONSE_STATUS_TYPE, input);
	}
	
	public OCSPResponseStatus(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(OCSP_RESPONSE_STATUS_TYPE, encodingRule, input);
	}

	/**
	 * copy is overridden below to build from the held constant instead of going through this
	 * method.
	 */
	@Override protected OCSPResponseStatus copyImpl(Integer proxy) {
		throw new UnsupportedOperationException();
	}
	@Override public OCSPResponseStatus copy() throws IOException {
		return new OCSPResponseStatus(status);
	}

	@Override protected String getTName() {return T_NAME;}
	
	public ResponseStatusEnum getStatus() {return status;}

	public void setStatus(ResponseStatusEnum status) {
		canModify();
		this.status = status;
	}

	@Override protected Integer _getProxy() {
		// Returns null when no status has been set, as after the no-argument constructor.
		return status != null ? status.getId() : null;
	}

	@Override protected void _setProxy(Integer proxy) throws IOException {
		// The proxy is unboxed here, so it must be non-null; any code that get does not map, such
		// as 4, makes decoding fail with the IOException below.
		ResponseStatusEnum status = ResponseStatusEnum.get(proxy);
		if (status != null)
			this.status = status;
		else
			throw new IOException("Wrong Response Statuse Code: " + proxy);
	}
	@Override public String toString() {
		return "OCSPResponseStatus " + status;
	}

	private static class MyType extends AbstractMyType<OCSPResponseStatus, Integer> {
		MyType(){this(T_NAME);}
		MyType(String name) {super(OCSPResponseStatus.class, new EnumeratedType(name));}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<OCSPResponseStatus, Integer>, OCSPResponseStatus, Integer>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<OCSPResponseStatus, Integer>, OCSPResponseStatus, Integer> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, OCSPResponseStatus, Integer> {
		MyValue(MyType type) {super(type);}
		@Override protected OCSPResponseStatus build(Integer proxy) throws IOException {
			OCSPResponseStatus rval = new OCSPResponseStatus();
			rval._setProxy(proxy);
			return rval;
		}
	}
}
