/*
 * Models a preferred signature algorithm as an ASN.1 SEQUENCE of a required signature algorithm
 * identifier and an optional certificate algorithm identifier, both of AlgorithmIdentifier type.
 * MyType lists the two components. MyValue encodes by returning the getter results in that order
 * and decodes by reading them back by position. Setters call canModify before assigning, and
 * decoding into an existing instance does the same.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends AbstractSeqObject<PreferredSignatureAlgorithm> {
	private static final String T_NAME = "PreferredSignatureAlgorithm";
	
	/**
	 * Shared by all constructors as the type description handed to the superclass.
	 */
	public static final ASN1Type<PreferredSignatureAlgorithm> PREFFERED_SIGNATURE_ALGORITHM_TYPE = new MyType();
	
	private AlgorithmIdentifier sigIdentifier;
	private AlgorithmIdentifier certIdentifier;
	
	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier, AlgorithmIdentifier certIdentifier) {
		super(PREFFERED_SIGNATURE_ALGORITHM_TYPE);
		this.sigIdentifier = sigIdentifier;
		this.certIdentifier = certIdentifier;
	}
	
	public PreferredSignatureAlgorithm(Input input) throws IOException {
		super(PREFFERED_SIGNATURE_ALGORITHM_TYPE, input);
	}

	public PreferredSignatureAlgorithm(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(PREFFERED_SIGNATURE_ALGORITHM_TYPE, encodingRule, input);
	}

	@Override protected String getTName() {return T_NAME;}
	@Override protected void visitInner(AObject.Visitor visitor) {
		visitor.element("sigIdentifier", sigIdentifier);
		visitor.element("certIdentifier", certIdentifier);
	}
	/**
	 * Builds a new instance from copies of both identifiers made by the inherited copy helper.
	 */
	@Override public PreferredSignatureAlgorithm copy() throws IOException {
		return new PreferredSignatureAlgorithm(copy(sigIdentifier), copy(certIdentifier));
	}
	
	public AlgorithmIdentifier getSigIdentifier() {return sigIdentifier;}
	public void setSigIdentifier(AlgorithmIdentifier sigIdentifier) {
		canModify();
		this.sigIdentifier = sigIdentifier; 
	}
	public AlgorithmIdentifier getCertIdentifier() {return certIdentifier;}
	public void setCertIdentifier(AlgorithmIdentifier certIdentifier) {
		canModify();
		this.certIdentifier = certIdentifier;
	}
	
	private static class MyType extends AbstractMyType<PreferredSignatureAlgorithm> {
		MyType(){this(T_NAME);}
		MyType(String name) {
			// Both components share one type and neither is tagged, so their position and the
			// optional flag on the second are what separate them when decoding.
			super(PreferredSignatureAlgorithm.class, name,
			      AbstractComponentsASN1Type.comp("sigIdentifier", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
			      AbstractComponentsASN1Type.opt("certIdentifier", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE));
		}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<PreferredSignatureAlgorithm>, PreferredSignatureAlgorithm>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<PreferredSignatureAlgorithm>, PreferredSignatureAlgorithm> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, PreferredSignatureAlgorithm> {
		MyValue(MyType type) {super(type);}
		@Override protected Object[] getValues(ASN1EncodingRule encodingRule, PreferredSignatureAlgorithm value) throws IOException {
			// Reads through the public getters rather than the fields; the array order must match
			// the components declared in MyType.
			return new Object[] {value.getSigIdentifier(), value.getCertIdentifier()};
		}
		@Override protected PreferredSignatureAlgorithm decodeValue(ASN1EncodingRule encodingRule, PreferredSignatureAlgorithm value, SequenceType seqType, ListIterator<ASN1Value> iterator) throws IOException {
			// pos counts up from 0, so each get call takes the next declared component. The second
			// call passes true because certIdentifier may be absent.
			int pos = 0;
			AlgorithmIdentifier sigIdentifier = seqType.get(AlgorithmIdentifier.class, pos++, false, iterator);
			AlgorithmIdentifier certIdentifier = seqType.get(AlgorithmIdentifier.class, pos++, true, iterator);
			// An existing target passes canModify and is overwritten in place; with no target a
			// new instance is built from the two decoded identifiers.
			if (value != null) {
				value.canModify();
				value.sigIdentifier = sigIdentifier;
				value.certIdentifier = certIdentifier;
			} else
				value = new PreferredSignatureAlgorithm(sigIdentifier, certIdentifier);
			return value;
		}
	}
}
