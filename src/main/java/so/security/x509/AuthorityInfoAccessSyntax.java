/*
 * Represents the ASN.1 AuthorityInfoAccessSyntax, a SEQUENCE OF AccessDescription, on top of
 * AbstractSeqOfObject, which holds the elements array. MyType registers AccessDescription as the
 * element type. MyValue enforces the lower size bound when a sequence is checked and builds
 * instances from decoded element arrays.
 */
package so.security.x509;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/*
 * AuthorityInfoAccessSyntax  ::=
 *      SEQUENCE SIZE (1..MAX) OF AccessDescription
 *
 */
public class AuthorityInfoAccessSyntax extends AbstractSeqOfObject<AuthorityInfoAccessSyntax,AccessDescription>{

    public static final ASN1Type<AuthorityInfoAccessSyntax> AUTHORITY_INFO_ACCESS_SYNTAX_TYPE= new MyType();

    private static final String T_NAME = "AuthorityInfoAccessSyntax";

    public AuthorityInfoAccessSyntax(){
        super(AUTHORITY_INFO_ACCESS_SYNTAX_TYPE);
    }
    
    public AuthorityInfoAccessSyntax(List<AccessDescription> accessDescriptions){
    	super(AUTHORITY_INFO_ACCESS_SYNTAX_TYPE, accessDescriptions);
    }

    public AuthorityInfoAccessSyntax(AccessDescription[] accessDescriptions){
    	super(AUTHORITY_INFO_ACCESS_SYNTAX_TYPE, accessDescriptions);
    }
 
    public AuthorityInfoAccessSyntax(Input in) throws IOException{
        super(AUTHORITY_INFO_ACCESS_SYNTAX_TYPE, in);
    }

    public AuthorityInfoAccessSyntax(ASN1EncodingRule encodingRule, Input in) throws IOException{
        super(AUTHORITY_INFO_ACCESS_SYNTAX_TYPE, encodingRule, in);
    }

	@Override
	protected AuthorityInfoAccessSyntax copyImpl(AccessDescription[] elements) {
		return new AuthorityInfoAccessSyntax(elements);
	}
	
	public AccessDescription[] getAccessDescription() {
        // Returns the base class's getClonedElements result.
        return getClonedElements();
    }
	
	public void setAccessDescription(AccessDescription[] accessDescriptions) {
        canModify();
        // Unlike the getter, the given array is stored directly in elements after canModify.
        this.elements = accessDescriptions;
    }
  
	@Override
	protected String getTName() {
		return T_NAME;
	}
    
    
    private static class MyType extends
    			AbstractSeqOfObject.AbstractMyType<AuthorityInfoAccessSyntax, AccessDescription> {

        MyType(){
            this(T_NAME);
        }
        
        MyType(String name){
            super(AuthorityInfoAccessSyntax.class, name, AccessDescription.ACCESS_DESCRIPTION_TYPE);
        }

		@Override
		protected Class<? extends AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<AuthorityInfoAccessSyntax, AccessDescription>, AuthorityInfoAccessSyntax, AccessDescription>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<AuthorityInfoAccessSyntax, AccessDescription>, AuthorityInfoAccessSyntax, AccessDescription> getASN1ValueImpl() {
			return new MyValue(this);
		}
       
    }

    private static class MyValue extends
    			AbstractSeqOfObject.AbstractMyValue<MyType, AuthorityInfoAccessSyntax, AccessDescription> {

        MyValue(MyType type){
            super(type);
        }

		@Override
		protected boolean checkRange(int size) {
			return size>=1;
		}

		@Override
		protected AuthorityInfoAccessSyntax build(AccessDescription[] elements) throws IOException {
			return new AuthorityInfoAccessSyntax(elements);
		}


    }
}
