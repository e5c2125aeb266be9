// Stand-in for the economy API's EconomyResponse class (not on any registry reached here): the
// answer to a withdrawal, which the plug-in does not read.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
