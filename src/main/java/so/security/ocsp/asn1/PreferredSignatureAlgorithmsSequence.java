/*
 * Models a SEQUENCE OF PreferredSignatureAlgorithm elements held in the inherited elements array.
 * MyType names the element type, and MyValue.build wraps a decoded array in a new instance.
 * _setElements and setResponses replace the array directly.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class PreferredSignatureAlgorithmsSequence extends AbstractSeqOfObject<PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm> {
	private static final String T_NAME = "PreferredSignatureAlgorithmsSequence";
	
	public static final ASN1Type<PreferredSignatureAlgorithmsSequence> PREFFERED_SIGNATURE_ALGORITHMS_SEQUENCE_TYPE = new MyType();
	
	public PreferredSignatureAlgorithmsSequence(PreferredSignatureAlgorithm[] algorithms) {
		super(PREFFERED_SIGNATURE_ALGORITHMS_SEQUENCE_TYPE, algorithms);
	}
	
	public PreferredSignatureAlgorithmsSequence(Input input) throws IOException {
		super(PREFFERED_SIGNATURE_ALGORITHMS_SEQUENCE_TYPE, input);
	}
	
	public PreferredSignatureAlgorithmsSequence(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(PREFFERED_SIGNATURE_ALGORITHMS_SEQUENCE_TYPE, encodingRule, input);
	}
	/**
	 * Wraps the supplied array in a new instance without copying it here.
	 */
	@Override protected PreferredSignatureAlgorithmsSequence copyImpl(PreferredSignatureAlgorithm[] algorithms) {
		return new PreferredSignatureAlgorithmsSequence(algorithms);
	}

	public PreferredSignatureAlgorithm[] getAlgorithms() {return super.getClonedElements();}
	/**
	 * Despite its name, replaces the algorithm elements. canModify is called first, and the
	 * varargs array itself becomes the elements, so later writes by the caller to that array show
	 * through.
	 */
	public void setResponses(PreferredSignatureAlgorithm... algorithms) {
		canModify();
		super.elements = algorithms;
	}
	/**
	 * Assigns without calling canModify, unlike setResponses.
	 */
	@Override protected void _setElements(PreferredSignatureAlgorithm[] algorithms) throws IOException {super.elements = algorithms;}
	@Override protected String getTName() {return T_NAME;}
	
	
	/**
	 * The element type given to the superclass here is what each member is encoded and decoded as.
	 */
	private static class MyType extends AbstractMyType<PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm> {
		MyType(){this(T_NAME);}
		MyType(String name) {
			super(PreferredSignatureAlgorithmsSequence.class, name, PreferredSignatureAlgorithm.PREFFERED_SIGNATURE_ALGORITHM_TYPE);
		}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm>, PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm>, PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, PreferredSignatureAlgorithmsSequence, PreferredSignatureAlgorithm> {
		MyValue(MyType type) {super(type);}
		/**
		 * Accepts any element count, including zero, so no size limit is applied to this sequence.
		 */
		@Override protected boolean checkRange(int size) {
			return true;
		}
		/**
		 * Each decode returns a new instance wrapping the decoded element array.
		 */
		@Override protected PreferredSignatureAlgorithmsSequence build(PreferredSignatureAlgorithm[] values) throws IOException {
			return new PreferredSignatureAlgorithmsSequence(values);
		}
	}
}
