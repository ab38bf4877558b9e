/*
 * Constants and tests for a single ASN.1 identifier octet: the top two bits give the class, bit
 * 0x20 marks constructed encodings and the low five bits hold the tag number. The universal tag
 * values are plain numbers except SEQUENCE and SET, which already carry the constructed bit. Every
 * helper masks one octet and compares it, so none of them reads multi-octet tag numbers.
 */
package so.security.asn1;

/**
 * Static class that provide ASN1 tags and tag type detectors.
 * <br/><i>See:</i> {@link AObject},  {@link ASN1Value},  {@link ASN1Type},
 */
public final class Tags {

    //constants
    public static final int MASK_CLASS = 0xC0;
    public static final int MASK_PC = 0x20;
    public static final int MASK_TAG = 0x1F;

    //class values
    public static final byte UNIVERSAL = 0x00;
    public static final byte APPLICATION = 0x40;
    public static final byte CONTEXT = (byte) 0x80;
    public static final byte PRIVATE = (byte) 0xC0;
    //pc
    public static final byte PRIMITIVE = 0x00;
    public static final byte CONSTRUCTED = 0x20;
    //BOOLEAN
    public static final byte BOOLEAN = (byte) 1;
    //INTEGER
    public static final byte INTEGER = (byte) 2;
    //BIT_STRING
    public static final byte BIT_STRING = (byte) 3;
    //OCTET_STRING
    public static final byte OCTET_STRING = (byte) 4;
    //NULL
    public static final byte NULL = (byte) 5;
    //OBJECT_IDENTIFIER
    public static final byte OBJECT_ID = (byte) 6;
  public static final byte ENUMERATED = (byte)10;
  public static final byte UTF8_STRING = (byte)12;
    //PRINTABLE_STRING
    public static final byte PRINTABLE_STRING = (byte) 19;
    //TELETEX_STRING
    public static final byte T61_STRING = (byte) 20;
    //IA5_STRING
    public static final byte IA5_STRING = (byte) 22;
    //UTC_TIME
    public static final byte UTC_TIME = (byte) 23;
    //GENERALIZED_TIME
    public static final byte GENERALIZED_TIME = (byte) 24;
    //GENERAL_STRING
    public static final byte GENERAL_STRING = (byte) 27;
  public static final byte UNIVERSAL_STRING = (byte) 28;
  public static final byte BMP_STRING = (byte)30;
  /**
   * 48 is 0x30, the constructed bit 0x20 plus universal number 16; SET is 0x31, constructed plus
   * 17.
   */
  public static final byte SEQUENCE = (byte)48;
    public static final byte SEQUENCE_OF = SEQUENCE;
      public static final byte SET = (byte)49;
    public static final byte SET_OF = SET;
  
    private Tags() {
    }

    /**
     * ORs class, number and, when form is true, the constructed bit: createTag(CONTEXT, true,
     * (byte) 1) gives 0xA1.
     */
    public static byte createTag(byte tagClass, boolean form, byte val) {
        byte tag = (byte) (tagClass | val);
        if (form) {
            tag |= CONSTRUCTED;
        }
        return tag;
    }

    public static boolean isUniversal(byte tag) {
        return (tag & MASK_CLASS) == UNIVERSAL;
    }

    public static boolean isTag(byte tag, byte target) {
        // Compares only the low five bits, so the class and constructed bits of tag are ignored.
        return (tag & MASK_TAG) == target;
    }
    
    public static boolean isEOC(byte tag) {
        // Only an all-zero octet counts as end-of-contents.
        return tag == 0;
    }

    public static boolean isApplication(byte tag) {
        return (tag & MASK_CLASS) == APPLICATION;
    }

    public static boolean isContextSpecific(byte tag) {
        // tag & MASK_CLASS is an int from 0 to 0xC0, while CONTEXT is the negative byte -128, so
        // it is masked to 0x80 first; without the mask the test could never be true.
        return (tag & MASK_CLASS) == (CONTEXT & 0xFF);
    }
    
    /**
     * 0xA0 and 0x80 both match ctxTag 0, since the constructed bit is not compared.
     */
    public static boolean isContextSpecific(byte tag, byte ctxTag) {
        if (!isContextSpecific(tag)) {
            return false;
        }
        return (tag & MASK_TAG) == ctxTag;
    }

    public static boolean isPrivate(byte tag) {
        // Masked for the same reason as CONTEXT: PRIVATE is a negative byte.
        return (tag & MASK_CLASS) == (PRIVATE & 0xFF);
    }

    public static boolean isConstructed(byte tag) {
        return (tag & MASK_PC) == CONSTRUCTED;
    }
    
    public static boolean isConstructed(byte tag, byte constructedTag) {
        if (!isConstructed(tag)) {
            return false;
        }
        return (tag & MASK_TAG) == constructedTag;
    }

}
