/*
 * Declares no members, so an instance holds no data at all.
 */
package net.minenia.minenia.api.response;

public class TokenResponse {
}
