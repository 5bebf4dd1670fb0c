/*
 * Each test drives the plug-in with Console lines such as "op Steve" or "Steve /invsave kit" and
 * compares the text sent to players and to the console. A new Console over a fresh JUnit temporary
 * directory is loaded before each test, so every test starts from an empty data folder. run clears
 * the captured output first, so an assertion sees only the messages from its own lines. restart
 * loads the plug-in again over the same directory, so only what reached the files carries over.
 */
package me.kyle.burnett.Inventory_Saver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bukkitstub.Console;

/**
 * Runs InventorySaver in the stand-in server, as the console server does, and reads what the
 * players are told.
 */
class InventorySaverTest {

	/**
	 * JUnit assigns a new directory for each test; Console keeps the plug-in's data under its
	 * plugins folder, which is what the first test reads.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() throws Exception {
		console = new Console(dir, new PrintStream(output, true));
		// Enabling writes config.yml and inventorys.yml at once, before any command runs, as the
		// first test checks.
		console.load(getClass().getClassLoader());
	}

	private String run(String... lines) {
		output.reset();
		console.run(lines);
		return output.toString();
	}

	private void restart() throws Exception {
		// onDisable runs for each plug-in before the new Console is built; players must then join
		// and be opped again, since the new Console knows none of them.
		console.stop();
		start();
	}

	@Test
	void enableWritesConfigAndInventoryFile() throws Exception {
		File folder = new File(dir, "plugins/InventorySaver");
		// The limit of 3 is what saveChecksNameLimitAndDuplicates runs into; trim drops the
		// newline at the end of the YAML text.
		assertEquals("Max-Inv-Per-Player: 3", Files.readString(new File(folder, "config.yml").toPath()).trim());
		assertTrue(new File(folder, "inventorys.yml").isFile());
	}

	@Test
	void savedInventoryLoadsBackAfterRestart() throws Exception {
		// Only the save prints anything, since join, op, give and armor print nothing here; armour
		// slot 3 holds the helmet.
		assertEquals("[Steve] Inventory kit saved.\n", run("join Steve", "op Steve", "give Steve DIAMOND 5",
				"armor Steve 3 DIAMOND_HELMET", "Steve /invsave kit"));
		restart();
		// The STONE given after the restart must be gone once the kit is loaded, which the exact
		// contents list checked below proves.
		String out = run("join Steve", "op Steve", "give Steve STONE", "Steve /invload kit", "show Steve");
		assertTrue(out.startsWith("[Steve] Inventory kit loaded.\n"), out);
		assertTrue(out.contains("contents [DIAMOND x5], armour [DIAMOND_HELMET x1]"), out);
	}

	@Test
	void loadPutsAPlayersOwnInventoryBackOnHim() {
		run("join Alex", "perm Alex inventory.saver.invsave", "give Alex DIAMOND", "Alex /invsave kit", "join Steve", "op Steve");
		// Al is only the start of Alex's name, yet the load goes onto Alex's inventory, and Alex's
		// message is printed before Steve's.
		String out = run("Steve /invload kit Al", "show Alex");
		assertTrue(out.startsWith("[Alex] Inventory kit loaded.\n[Steve] Inventory kit loaded for player Alex.\n"), out);
		assertTrue(out.contains("contents [DIAMOND x1]"), out);
	}

	@Test
	void listShowsTheSavedNames() {
		run("join Steve", "op Steve", "Steve /invsave pvp", "Steve /invsave build", "join Alex", "op Alex");
		// Names appear in save order, joined by ", ", with one space before the first and one
		// after the last.
		assertEquals("[Steve] Inventory List:\n[Steve]  pvp, build \n", run("Steve /invlist"));
		assertEquals("[Alex] Inventory List:\n[Alex]  pvp, build \n", run("Alex /invlist Steve"));
		assertEquals("[Alex] You do not have any inventorys saved.\n", run("Alex /invlist"));
	}

	@Test
	void deleteRemovesOneNameOwnOrAnotherPlayers() {
		run("join Steve", "op Steve", "Steve /invsave pvp", "Steve /invsave build", "join Alex", "op Alex", "Alex /invsave kit");
		assertEquals("[Steve] Inventory pvp deleted.\n", run("Steve /invdel pvp"));
		assertEquals("[Steve] That inventory does not exist.\n", run("Steve /invload pvp"));
		assertEquals("[Steve] Inventory List:\n[Steve]  build \n", run("Steve /invlist"));
		// Naming a second player deletes from his saves; kit was Alex's only one, so his list is
		// then empty.
		assertEquals("[Steve] Inventory kit deleted from player Alex's inventory.\n", run("Steve /invdel kit Alex"));
		assertEquals("[Steve] That player does do not have any inventorys saved at the moment.\n", run("Steve /invlist Alex"));
	}

	@Test
	void giveThenRevertHandsTheTargetHisOwnItemsBack() {
		run("join Steve", "op Steve", "give Steve DIAMOND 5", "Steve /invsave kit", "join Alex", "give Alex IRON_SWORD");
		String out = run("Steve /invgive kit Alex", "show Alex");
		assertTrue(out.startsWith("[Steve] Inventory kit given to player Alex.\n[Alex] Inventory kit given."), out);
		assertTrue(out.contains("contents [DIAMOND x5]"), out);
		// The given mark stays on Alex until a revert, so a second give is refused.
		assertEquals("[Steve] That player already has an inventory given to him.\n", run("Steve /invgive kit Alex"));
		out = run("Steve /invrevert kit Alex", "show Alex");
		assertTrue(out.startsWith("[Alex] Inventory reverted loaded.\n[Steve] Inventory reverted for player Alex.\n"), out);
		assertTrue(out.contains("contents [IRON_SWORD x1]"), out);
		assertTrue(run("Steve /invgive kit Alex").startsWith("[Steve] Inventory kit given to player Alex."));
	}

	@Test
	void theConsoleMayRevertButHasNoInventoryOfItsOwn() {
		run("join Steve", "op Steve", "Steve /invsave kit", "join Alex", "give Alex IRON_SWORD", "Steve /invgive kit Alex");
		// These five commands need a player sender and each prints the same refusal, while
		// /invrevert below works from the console.
		assertEquals("[CONSOLE] You must be a player to do this.\n".repeat(5), run("console /invsave kit",
				"console /invload kit Alex", "console /invdel kit Alex", "console /invlist Alex", "console /invgive kit Alex"));
		String out = run("console /invrevert kit Alex", "show Alex");
		assertTrue(out.startsWith("[Alex] Inventory reverted loaded.\n[CONSOLE] Inventory reverted for player Alex.\n"), out);
		assertTrue(out.contains("contents [IRON_SWORD x1]"), out);
	}

	@Test
	void helpListsTheCommands() {
		String out = run("join Steve", "op Steve", "Steve /invhelp");
		assertTrue(out.contains("[Steve] /invsave <name> - Save's your inventory with the name specified.\n"), out);
		assertTrue(out.contains("[Steve] /invrevert <name> <player> - Revert's"), out);
		assertEquals("[Steve] To many arguments. Usage /invhelp\n", run("Steve /invhelp x"));
		assertEquals("", run("join Alex", "Alex /invhelp"));
	}

	@Test
	void saveChecksNameLimitAndDuplicates() {
		run("join Alex", "perm Alex inventory.saver.invsave");
		assertEquals("[Alex] Usage: /invsave <name>\n", run("Alex /invsave"));
		run("Alex /invsave a", "Alex /invsave b", "Alex /invsave c");
		// a, b and c fill the limit of 3 from config.yml, so a fourth name is refused.
		assertEquals("[Alex] You have reached the max amount of inventorys you can save.\n", run("Alex /invsave d"));
		// The unlimited node lifts the limit, so d is saved with three already held.
		assertEquals("[Alex] Inventory d saved.\n", run("perm Alex inventory.saver.invsave.unlimited", "Alex /invsave d"));
		assertEquals("[Alex] That inventory already exists. Use /invdel <name> to remove it.\n", run("Alex /invsave a"));
	}

	@Test
	void otherPlayersNeedTheOtherNodeAndToBeOnline() {
		run("join Alex", "perm Alex inventory.saver.invload", "perm Alex inventory.saver.invdel", "perm Alex inventory.saver.listinv");
		// Alex holds the nodes for his own inventories only, so each use with another name is
		// refused; invgive, with no node granted, gets the general refusal.
		assertEquals("[Alex] You do not have permission to load that inventory.\n"
				+ "[Alex] You are not allowed to delete other players inventorys.\n"
				+ "[Alex] You do not have permission to list that player's inventory.\n"
				+ "[Alex] You do not have permission to do this.\n",
				run("Alex /invload kit Bob", "Alex /invdel kit Bob", "Alex /invlist Bob", "Alex /invgive kit Bob"));
		run("op Alex");
		// Once Alex is op the permission checks pass and Bob, who never joined, is reported for
		// all four, so permission is checked before the player lookup.
		assertEquals("[Alex] That is not an online player.\n".repeat(4),
				run("Alex /invload kit Bob", "Alex /invdel kit Bob", "Alex /invlist Bob", "Alex /invgive kit Bob"));
	}

	@Test
	void missingNamesAreReported() {
		run("join Steve", "op Steve", "join Alex", "op Alex", "Alex /invsave x");
		assertEquals("[Steve] That player has not saved any inventorys.\n", run("Steve /invload kit Steve"));
		assertEquals("[Steve] That inventory does not exist.\n".repeat(4),
				run("Steve /invload kit", "Steve /invdel kit", "Steve /invgive kit Alex", "Steve /invrevert kit Alex"));
		assertEquals("[Steve] That inventory does not exist.\n", run("Steve /invload kit Alex"));
		// Steve2's data must not pass for Steve's inventory "2".
		run("join Steve2", "op Steve2", "Steve2 /invsave x");
		// Alex is online and holds no given inventory, so the missing name alone stops this give.
		assertEquals("[Steve] That inventory does not exist.\n", run("Steve /invgive 2 Alex"));
	}
}
