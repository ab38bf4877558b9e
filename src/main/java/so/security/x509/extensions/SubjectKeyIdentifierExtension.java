package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.KeyIdentifier;
import so.security.x509.SubjectKeyIdentifier;

/**
 * Represents a Certificate Subject Key Identifier Extension.
 */
public class SubjectKeyIdentifierExtension
	extends AbstractExtension<SubjectKeyIdentifierExtension, SubjectKeyIdentifier>{

	/**
	 * Shared by the raw-decoding constructor and getInnerType so decoding and the declared inner
	 * type cannot drift apart.
	 */
	static ASN1Type<SubjectKeyIdentifier> getType(){
		return SubjectKeyIdentifier.SUBJECT_KEY_IDENTIFIER_TYPE;
	}

	/**
	 * Constructs Subject Key Identifier Extension with an empty <code>SubjectKeyIdentifier</code> object.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 */
	public SubjectKeyIdentifierExtension(boolean critical){
		// The OID is fixed to the Subject Key Identifier extension for every constructor, so
		// callers cannot mislabel the content.
		super(ExtensionsSection.id_ce_subjectKeyIdentifier_oid, critical);
	}

	/**
	 * Constructs Extension and inicializes the encoding by <code>SubjectKeyIdentifier</code> object.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 * @param id object to encode as the value of this extension
	 */
	public SubjectKeyIdentifierExtension(boolean critical, SubjectKeyIdentifier id){
		super(ExtensionsSection.id_ce_subjectKeyIdentifier_oid, critical, id);
	}

	/**
	 * Constructs Extension and inicializes the encoding by <code>SubjectKeyIdentifier</code> object.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 * @param keyIdentifier inner <code>KeyIdentifier</code> object of newly constructed object
	 */
	public SubjectKeyIdentifierExtension(boolean critical, KeyIdentifier keyIdentifier){
		// Convenience path: wraps the bare KeyIdentifier in a SubjectKeyIdentifier before
		// delegating, so the stored content is always the wrapper type.
		this(critical, new SubjectKeyIdentifier(keyIdentifier));
	}

	/**
	 * Constructs Extension and inicializes the encoding.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 * @param raw the ASN1 encoded value of this extension
	 * @exception IOException if any ASN.1 problem occures
	 */
	public SubjectKeyIdentifierExtension(boolean critical, ASN1Object raw) throws IOException{
		// The raw value must decode as SubjectKeyIdentifier; any other structure surfaces as an
		// IOException.
		super(ExtensionsSection.id_ce_subjectKeyIdentifier_oid, critical, raw, getType());
	}

	@Override
	protected SubjectKeyIdentifierExtension copyImpl(boolean critical, SubjectKeyIdentifier id) throws IOException{
		return new SubjectKeyIdentifierExtension(critical, id);
	}

	@Override
	protected ASN1Type<SubjectKeyIdentifier> getInnerType(){
		return getType();
	}

	/**
	 * Provides the <code>SubjectKeyIdentifier</code> object that this extension encodes.
	 * If <code>this</code> is not locked then the enclosed object can be modified.
	 * @return the <code>SubjectKeyIdentifier</code> object that this extension encodes.
	 */
	public SubjectKeyIdentifier getSubjectKeyIdentifier(){
		// Returns the held object rather than a copy, so callers can change the encoded identifier
		// while the extension is unlocked.
		return getContent();
	}

	/**
	 * Sets the <code>SubjectKeyIdentifier</code> object that this extension will encode.
	 * @param id the new <code>SubjectKeyIdentifier</code> object that will be encoded
	 */
	public void setSubjectKeyIdentifier(SubjectKeyIdentifier id){
		setContent(id);
	}

}
