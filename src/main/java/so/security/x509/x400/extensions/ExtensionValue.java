/*
 * Declares what the extension value classes in this package provide. Each gives its numeric
 * attribute type and can encode or decode itself, either with a chosen encoding rule or with DER.
 * Encoding goes to an Output, an OutputStream or a new byte array.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;

public interface ExtensionValue
{
  /**
   * Attribute type number, the same key ExtensionValueFactory uses to find this value's ASN1Type.
   */
  int getExtensionAttributeType();

  void encode( final ASN1EncodingRule encodingRule,
               final Output            out )
      throws IOException;

  void encode( final ASN1EncodingRule encodingRule,
               final OutputStream     out )
      throws IOException;

  byte[] encode( final ASN1EncodingRule encodingRule )
      throws IOException;

  void derEncode( final Output out )
      throws IOException;

  void derEncode( final OutputStream out )
      throws IOException;

  byte[] derEncode()
      throws IOException;

  /**
   * The decode methods return nothing, so they load the decoded content into the receiving object.
   */
  void decode( final ASN1EncodingRule encodingRule,
               final Input in )
      throws IOException;

  void decode( final ASN1EncodingRule encodingRule,
               final InputStream in )
      throws IOException;

  void decode( final ASN1EncodingRule encodingRule,
               final byte[] bytes )
      throws IOException;

  void derDeccode( final Input in )
      throws IOException;

  void derDecode( final InputStream in )
      throws IOException;

  void derDecode( final byte[] bytes )
      throws IOException;
}
