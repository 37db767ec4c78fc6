/*
 * Formats one byte as two lowercase hex digits, for example as a joinToString transform.
 */
package com.dortavel.play

internal object HexByteFormatter : (Byte) -> CharSequence {
  override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
