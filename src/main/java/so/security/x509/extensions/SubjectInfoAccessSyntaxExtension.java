package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.SubjectInfoAccessSyntax;

/**
 * Represents a Certificate Subject Information Access Extension.
 */
public class SubjectInfoAccessSyntaxExtension
	extends AbstractExtension<SubjectInfoAccessSyntaxExtension, SubjectInfoAccessSyntax>{

	/**
	 * Shared by the raw-decoding constructor and getInnerType so both parse the extension value
	 * with the same ASN.1 type.
	 */
	static ASN1Type<SubjectInfoAccessSyntax> getType(){
		return SubjectInfoAccessSyntax.SUBJECT_INFO_ACCESS_SYNTAX_TYPE;
	}

	/**
	 * Constructs Subject Information Access Extension with an empty <code>SubjectInfoAccessSyntax</code> object.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 */
	public SubjectInfoAccessSyntaxExtension(boolean critical){
		// The extension OID is fixed here, so every instance of this class is a Subject
		// Information Access extension whatever the caller passes.
		super(ExtensionsSection.id_pe_subjectInfoAccess_oid, critical);
	}

	/**
	 * Constructs Extension and inicializes the encoding by <code>SubjectInfoAccessSyntax</code> object.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 * @param id object to encode as the value of this extension
	 */
	public SubjectInfoAccessSyntaxExtension(boolean critical, SubjectInfoAccessSyntax id){
		super(ExtensionsSection.id_pe_subjectInfoAccess_oid, critical, id);
	}

	/**
	 * Constructs Extension and inicializes the encoding.
	 * @param critical <code>true</code> if the extension is marked as critical,
	 * <code>false</code> otherwise.
	 * @param raw the ASN1 encoded value of this extension
	 * @exception IOException if any ASN.1 problem occures
	 */
	public SubjectInfoAccessSyntaxExtension(boolean critical, ASN1Object raw) throws IOException{
		// The raw value is decoded as SubjectInfoAccessSyntax; an encoding of another shape ends
		// in an IOException from the superclass.
		super(ExtensionsSection.id_pe_subjectInfoAccess_oid, critical, raw, getType());
	}

	@Override
	protected SubjectInfoAccessSyntaxExtension copyImpl(boolean critical, SubjectInfoAccessSyntax id) throws IOException{
		return new SubjectInfoAccessSyntaxExtension(critical, id);
	}

	@Override
	protected ASN1Type<SubjectInfoAccessSyntax> getInnerType(){
		return getType();
	}

	/**
	 * Provides the <code>SubjectInfoAccessSyntax</code> object that this extension encodes.
	 * If <code>this</code> is not locked then the enclosed object can be modified.
	 * @return the <code>SubjectInfoAccessSyntax</code> object that this extension encodes.
	 */
	public SubjectInfoAccessSyntax getSubjectInfoAccessSyntax(){
		// Returns the held object itself, so changes made to it while the extension is unlocked
		// alter what gets encoded.
		return getContent();
	}

	/**
	 * Sets the <code>SubjectInfoAccessSyntax</code> object that this extension will encode.
	 * @param id the new <code>SubjectInfoAccessSyntax</code> object that will be encoded
	 */
	public void setSubjectInfoAccessSyntax(SubjectInfoAccessSyntax id){
		setContent(id);
	}

}
