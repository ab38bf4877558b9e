/*
 * Holds an X.509 version number as an Integer proxy, 0 to 2 for v1 to v3, encoded as an ASN.1
 * INTEGER through MyType and MyValue. The int constructor rejects values outside V1..V3. Both
 * copyImpl and MyValue.build go through that constructor, so copies and decoded values get the
 * same check. VERSION_0 is a shared frozen instance holding V1.
 */
package so.security.x509;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

/**
 * RFC 5280
 * <pre>
 *    Version  ::=  INTEGER  {  v1(0), v2(1), v3(2)  }
 *</pre>
 *
 */
public class Version extends AbstractProxyObject<Version, Integer> {



	
	private static final String T_NAME = "Version";
	
	public static final ASN1Type<Version> VERSION_TYPE = new MyType();
	
	public static final int V1 = 0;
	
	public static final int V2 = 1;
	
	public static final int V3 = 2;
	
	public static final Version VERSION_0 = createFreezedObject();
	
	private static Version createFreezedObject() {
		Version ver = new Version();
		ver.freeze();
		return ver;
	}
	
	public Version() {
		super(VERSION_TYPE, V1);
		
	}

	public Version(int version ) {
		super(VERSION_TYPE, version);
		// The check runs after super because the super call must come first; for example, 3
		// throws, while 2 (V3) is accepted.
		if (version < V1 || version > V3) {
			throw new IllegalArgumentException("Illegal version " + version);
		}
	}


	@Override
	protected Version copyImpl(Integer proxy) {
		return new Version(proxy);
	}
	
	public int compare(int vers) {
		// Returns -1, 0 or 1 by comparing the stored number with vers; for example, a V3 object
		// (2) compared with V2 (1) gives 1.
		return proxy < vers ? -1 : (proxy == vers ? 0: 1);
	}
	
	public int getVersion() {
		return proxy;
	}


	public void setVersion(int version) {
		canModify();
		this.proxy = version;
	}


	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		// Adds one so the stored number prints as the usual label; for example, 2 prints as
		// "Version: V3".
		return T_NAME + ": V" + (proxy + 1);
	}
	
	private static class MyType extends AbstractProxyObject.AbstractMyType<Version, Integer> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(Version.class, new IntegerType<>(Integer.class, name));
		}

		@Override
		protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<Version, Integer>, Version, Integer>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<Version, Integer>, Version, Integer> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, Version, Integer> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Version build(Integer proxy) {
			return new Version(proxy);
		}
		
	}


	
}
