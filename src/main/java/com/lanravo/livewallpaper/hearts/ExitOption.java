/*
 * Names two choices, Stay and Exit.
 */
package com.lanravo.livewallpaper.hearts;

enum ExitOption {
	Stay, Exit
}
