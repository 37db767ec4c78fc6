/*
 * Encodes a pair as "key=value" with UTF-8 form encoding on each side, so it can serve as a
 * joinToString transform.
 */
package com.dortavel.play

import java.net.URLEncoder

internal object FormPairEncoder : (Pair<String, String>) -> CharSequence {
  override fun invoke(p: Pair<String, String>): CharSequence =
    URLEncoder.encode(p.first, "UTF-8") + "=" + URLEncoder.encode(p.second, "UTF-8")
}
