/*
 * Wraps an integer OCSP version number as an ASN.1 value whose payload is an Integer, with a
 * nested type/value pair that rebuilds a Version from the decoded integer. The int constructor
 * accepts only V1 (0), and both copyImpl and MyValue.build go through it, so copies and decoded
 * values are checked the same way. VERSION_1 is a shared frozen instance.
 */
package so.security.ocsp.asn1;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

public class Version extends AbstractProxyObject<Version, Integer>{

	private static final String T_NAME = "Version";

	/**
	 * Must stay declared above VERSION_1: static fields initialise top to bottom, and
	 * createFreezedObject runs the constructor, which reads this field.
	 */
	public static final ASN1Type<Version> OCSP_VERSION_TYPE = new MyType(); 
	
	
	public static final int V1 = 0;

	public static final Version VERSION_1 = createFreezedObject();
	
	private static Version createFreezedObject() {
		final Version ver = new Version();
		ver.freeze();
		return ver;
	}

	public Version() {
		super(OCSP_VERSION_TYPE, Integer.valueOf(V1));
	}

	public Version(int version) {
		super(OCSP_VERSION_TYPE, Integer.valueOf(version));
		if (version != V1) //only V1 exists at the moment.
			throw new IllegalArgumentException("Illegal version "+version);
	}

	@Override
	protected Version copyImpl(Integer proxy) {
		return new Version(proxy.intValue());
	}
	
	/**
	 * Three-way comparison against vers: a stored 0 gives -1 for compare(1) and 0 for compare(0).
	 */
	public int compare(int vers) {
		return proxy.intValue() < vers ? -1 : proxy.intValue() == vers ? 0 : 1;
	}

	public int getVersion() {
		return proxy.intValue();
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
		// Prints the stored number plus one, so 0 shows as "Version: V1".
		return T_NAME+": V"+(proxy.intValue()+1);
	}
	
	private static class MyType extends AbstractProxyObject.AbstractMyType<Version, Integer> {
		MyType() {
			this(T_NAME);
		}
		
		MyType(String t_name) {
			super(Version.class, new IntegerType<Integer>(Integer.class, t_name));
		}
		
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<Version, Integer>, Version, Integer>> getASN1ValueClassImpl() {
			return MyValue.class;
		}
		
		@Override
		protected AbstractMyValue<? extends AbstractMyType<Version, Integer>, Version, Integer> getASN1ValueImpl() {
			return new MyValue(this);
		}

	}
	
	private static class MyValue extends AbstractMyValue<MyType, Version, Integer> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Version build(Integer proxy) {
			return new Version(proxy.intValue());
		}
		
	}
	
}
