/*
 * Represents a text CHOICE among IA5String, VisibleString, BMPString and UTF8String, each declared
 * with bounds 1 and 200. The value is a MyString that pairs the text with a code for the
 * alternative. Decoding goes through buildChoice, which records which alternative was read.
 * Encoding goes through findSutable, which uses that code or, for code 0, picks an alternative
 * from the text itself. Text set through the String constructor or setText always gets code 0.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.type.BMPStringType;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.IA5StringType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.UTF8StringType;
import so.security.asn1.type.VisibleStringType;

public class DisplayText extends AbstractChoiceAutoObject<DisplayText, DisplayText.MyString> {
    private static final String T_NAME = "DisplayText";

    /**
     * Codes 1 to 4 name a fixed alternative. Code 0, used by the String constructor and setText,
     * means none is fixed yet and is handled by the default branch of findSutable.
     */
    private static final int IA5 = 1;
    private static final int VISIBLE = 2;
    private static final int BMP = 3;
    private static final int UTF8 = 4;

    public static final ASN1Type<DisplayText> DISPLAY_TEXT_TYPE = new MyType();

    private static class MyType extends AbstractMyType<DisplayText, MyString> {
        public MyType() {
            this(T_NAME);
        }

        public MyType(String name) {
            super(DisplayText.class, name,
                  new NamedType<String>("ia5String", new IA5StringType(1, 200)),
                  new NamedType<String>("visibleString", new VisibleStringType(1, 200)),
                  new NamedType<String>("bmpString", new BMPStringType(1, 200)),
                  new NamedType<String>("utf8String", new UTF8StringType(1, 200)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<DisplayText, MyString>, DisplayText, MyString>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<DisplayText, MyString>, DisplayText, MyString> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, DisplayText, MyString> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected ASN1Value findSutable(ChoiceType choiceType,
                                        DisplayText value,
                                        MyString choice) throws IOException {
            // When no MyString is held, encoding fails here rather than producing an empty choice.
            if (choice == null) {
                throw new IOException("Missing content");
            }

            NamedType<String> strType;
            switch (choice.type) {
            case IA5:
                strType = choiceType.get("ia5String");
                break;
            case VISIBLE:
                strType = choiceType.get("visibleString");
                break;
            case BMP:
                strType = choiceType.get("bmpString");
                break;
            case UTF8:
                strType = choiceType.get("utf8String");
                break;
            default:
                // Reached for code 0. Text that VisibleStringType.isVisible accepts is written as
                // visibleString and anything else as utf8String, so a value created from text
                // never encodes as IA5String or BMPString.
                if (VisibleStringType.isVisible(choice.text)) {
                    strType = choiceType.get("visibleString");                    
                } else {
                    strType = choiceType.get("utf8String");
                }
                break;
            }

            return strType.getValue(choice.text);
        }

        @Override
        protected MyString buildChoice(ChoiceType choiceType, ASN1Value asnv) throws IOException {
            ASN1Type<String> asnt = asnv.getType();
            String name = asnt.getName();
            int type;

            // Maps the decoded alternative's name back to its code so that re-encoding uses the
            // same alternative as the input. For example, a BMPString stays BMP rather than being
            // re-chosen from its text.
            if ("ia5String".equals(name)) {
                type = IA5;
            } else if ("visibleString".equals(name)) {
                type = VISIBLE;
            } else if ("bmpString".equals(name)) {
                type = BMP;
            } else if ("utf8String".equals(name)) {
                type = UTF8;
            } else {
                throw new IOException("Unknow choice " + asnt);
            }

            String text = (String)asnv.getValue();

            return new MyString(type, text);
        }

        @Override
        protected DisplayText build(MyString choice) {
            DisplayText rval = new DisplayText();
            rval.choice = choice;

            return rval;
        }
    }
    
    /**
     * Both fields are final, so copyImpl can hand the same instance to the copy and neither object
     * can alter it.
     */
    static class MyString {
    	private final int type;
    	private final String text;
    	
    	MyString(int type, String text) {
    		this.type = type;
    		this.text = text;
    	}
    	
    	@Override
    	public String toString() {
    		return text;
    	}
    }

    public DisplayText() {
        super(DISPLAY_TEXT_TYPE);
    }
    
    public DisplayText(String text) {
    	super(DISPLAY_TEXT_TYPE, new MyString(0, text));
    }

    public DisplayText(Input in) throws IOException {
        super(DISPLAY_TEXT_TYPE, in);
    }

    public DisplayText(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(DISPLAY_TEXT_TYPE, encodingRule, in);
    }

    @Override
    protected DisplayText copyImpl(MyString choice) throws IOException {
        DisplayText rval = new DisplayText();
        rval.choice = choice;
        
        return rval;
    }

    public String getText() {
		// Yields null when no MyString is held, otherwise the text without its code.
		return choice != null ? choice.text : null;
	}

	public void setText(String text) {
		canModify();
		// Replaces the choice with code 0, so a value that was decoded as, say, IA5String is
		// re-chosen from its text at the next encoding.
		this.choice = new MyString(0, text);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

}
