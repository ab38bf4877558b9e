/*
 * Holds a SET OF SignerInfo entries, with SignerInfo.SIGNER_INFO_TYPE as the element type.
 * Construction from a list, an array or an Input is passed to the base class. MyValue's build
 * turns a decoded element array back into a SignerInfos, and its checkRange accepts any element
 * count.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;

public class SignerInfos extends AbstractSetOfObject<SignerInfos, SignerInfo>{
	private static final String T_NAME = "SignerInfos";
	public static final ASN1Type<SignerInfos> SIGNER_INFOS_TYPE = new MyType();

	public SignerInfos() {
		super(SIGNER_INFOS_TYPE);
	}
	
	public SignerInfos(List<SignerInfo> signerInfos){
		super(SIGNER_INFOS_TYPE, signerInfos);
	}
	
	public SignerInfos(SignerInfo[] signerInfos) {
		super(SIGNER_INFOS_TYPE, signerInfos);
	}

	public SignerInfos(Input in) throws IOException {
		super(SIGNER_INFOS_TYPE, in);
	}

	public SignerInfos(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(SIGNER_INFOS_TYPE, encodingRule, in);
	}
	
	@Override
	protected SignerInfos copyImpl(SignerInfo[] elements){
		return new SignerInfos(elements);
	}
	
	/**
	 * Returns the result of getClonedElements() rather than the elements field itself.
	 */
	public SignerInfo[] getSignerInfos(){
		return getClonedElements();
	}
	
	/**
	 * Stores the given array reference directly after canModify(). Later changes the caller makes
	 * to that array show up in this set.
	 */
	public void setSignerInfos(SignerInfo[] signerInfos){
		canModify();
		this.elements = signerInfos;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	/**
	 * Prints the type name followed by Arrays.toString of the elements, which gives "null" when no
	 * array is set.
	 */
	@Override
	public String toString(){
		return T_NAME + ": \n\t" + Arrays.toString(elements);
	}
	
	private static class MyType extends AbstractMyType<SignerInfos, SignerInfo>{

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(SignerInfos.class, name, SignerInfo.SIGNER_INFO_TYPE);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignerInfos, SignerInfo>, SignerInfos, SignerInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<SignerInfos, SignerInfo>, SignerInfos, SignerInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, SignerInfos, SignerInfo>{

		MyValue(MyType type) {
			super(type);
		}

		/**
		 * A plain SET OF with no minimum: every size passes, an empty set too.
		 */
		@Override
		protected boolean checkRange(int size) {
			return true;
		}

		@Override
		protected SignerInfos build(SignerInfo[] v) throws IOException {
			return new SignerInfos(v);
		}
	}
}
