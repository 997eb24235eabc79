/*
 * Drives the bounty plug-in end to end: each test types console lines into a fresh
 * org.bukkit.Server and compares every line it prints, in order, with the expected list. start
 * loads the economy plug-in, then the protected-worlds plug-in, then this plug-in's compiled
 * classes. run clears the shared out list before each batch and returns a copy, so each assertion
 * sees only that batch's lines.
 */
package me.negative.kitpvprecodedaddon.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the stand-in server, with Vault, KitPvPStatLossPrevention and this plug-in joined as the README's
// start command joins them. Bounties outlive a server, so each test has its own players.
class BountyTest {
    /**
     * JUnit gives each test a fresh folder, and Server.load puts each plug-in's data under
     * plugins/<name>/ in it, so each test starts from the default configs.
     */
    @TempDir
    File dir;
    private final List<String> out = new ArrayList<>();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // The constructor makes this the server that the static Bukkit calls reach, replacing the
        // previous test's.
        server = new Server(dir, out::add);
        // Vault must come first: Main.registerAPI loads the Economy service once, at enable, and
        // Vault registers it only in its own onEnable.
        server.load("../stubs/plugins/Vault");
        server.load("../stubs/plugins/KitPvPStatLossPrevention");
        server.load("target/classes");
    }

    // runs the console lines and returns what they printed
    private List<String> run(String... lines) {
        out.clear();
        for (String line : lines) {
            server.run(line);
        }
        return new ArrayList<>(out);
    }

    @Test
    void helpListsTheCommandsAndTheAdminCommandsToAnAdmin() {
        assertEquals(List.of("[Hal] message: /bounty view [player] - see a bounty",
                "[Hal] message: /bounty set <player> <amount> - put a bounty on a player"), run("join Hal", "as Hal bounty"));
        // op prints nothing, so index 4 is the fifth help line, one that the non-op above never
        // got.
        assertEquals("[Hal] message: /bounty reload - reload the config", run("op Hal", "as Hal bounty").get(4));
    }

    @Test
    void viewShowsOwnBountyOrAPlayersWithThousandsSeparators() {
        assertEquals(List.of("[console] message: You must be a player to view your own bounty!"), run("bounty view"));
        assertEquals(List.of("[Vic] message: Vic does not have a bounty"), run("join Vic", "as Vic bounty view"));
        run("bounty admin set Vic 1234567");
        assertEquals(List.of("[Vic] message: Vic has a bounty of $1,234,567"), run("as Vic bounty view"));
        // Ned never joined, so view by name also works for a player who is not online.
        assertEquals(List.of("[console] message: Ned does not have a bounty",
                "[console] message: Vic has a bounty of $1,234,567"), run("bounty view Ned", "bounty view Vic"));
    }

    @Test
    void setPaysFromTheBalanceOntoTheBountyAfterItsChecks() {
        run("join Sue", "join Tom");
        // Each line trips one check: too few arguments twice, the console, a negative, a
        // non-number, 50001 above Sue's 50000 balance, 99 under the $100 minimum and 10001 over
        // the $10,000 maximum. 50001 gets the balance message, not the maximum one, so the balance
        // is checked first.
        assertEquals(List.of("[Sue] message: Invalid arguments! Type /bounty for help",
                "[Sue] message: Invalid arguments! Type /bounty for help",
                "[console] message: Please use /bounty admin set (player) (amount)!",
                "[Sue] message: The amount cannot be negative",
                "[Sue] message: The amount must be a number",
                "[Sue] message: You do not have enough money",
                "[Sue] message: The bounty must be at least $100",
                "[Sue] message: The bounty cannot be more than $10,000"),
                run("as Sue bounty set", "as Sue bounty set Tom", "bounty set Tom 500", "as Sue bounty set Tom -500",
                        "as Sue bounty set Tom ten", "as Sue bounty set Tom 50001", "as Sue bounty set Tom 99",
                        "as Sue bounty set Tom 10001"));
        assertEquals(List.of("[Vault] Sue: 50000.0 -> 48000.0",
                "[Sue] message: You put a bounty of $2,000 on Tom",
                "[everyone] broadcast: Sue put a bounty of $2,000 on Tom"), run("as Sue bounty set Tom 2000"));
        // A second bounty adds to the first: 2000 + 1000 gives $3,000.
        run("as Sue bounty set Tom 1000");
        assertEquals(List.of("[console] message: Tom has a bounty of $3,000"), run("bounty view Tom"));
    }

    @Test
    void adminSetSetsTheBountyAfterItsChecks() {
        run("join Amy");
        assertEquals(List.of("[Amy] message: You do not have permission",
                "[console] message: Invalid arguments! Type /bounty for help",
                "[console] message: Invalid arguments! Type /bounty for help",
                "[console] message: Invalid arguments! Type /bounty for help",
                "[console] message: The amount cannot be negative",
                "[console] message: The amount must be a number"),
                run("as Amy bounty admin set Ben 500", "bounty admin", "bounty admin set", "bounty admin set Ben",
                        "bounty admin set Ben -500", "bounty admin set Ben lots"));
        // Setting 700 and then 500 leaves 500, so admin set replaces the bounty rather than adding
        // to it.
        run("bounty admin set Ben 700");
        assertEquals(List.of("[console] message: Set the bounty of Ben to $500",
                "[console] message: Ben has a bounty of $500"), run("bounty admin set Ben 500", "bounty view Ben"));
    }

    @Test
    void adminRemoveRemovesTheBountyOrSaysThereIsNone() {
        assertEquals(List.of("[console] message: Invalid arguments! Type /bounty for help",
                "[console] message: Dan does not have a bounty",
                "[console] message: Set the bounty of Dan to $500",
                "[console] message: Removed the bounty of Dan",
                "[console] message: Dan does not have a bounty"),
                run("bounty admin remove", "bounty admin remove Dan", "bounty admin set Dan 500",
                        "bounty admin remove Dan", "bounty view Dan"));
    }

    @Test
    void reloadReadsTheEditedConfigAndIsRefusedWithoutPermission() throws Exception {
        assertEquals(List.of("[Eve] message: You do not have permission"), run("join Eve", "as Eve bounty reload"));
        Path config = dir.toPath().resolve("plugins/KitPvPBounty/config.yml");
        // If the default config lacks either exact text, replace changes nothing and the assertion
        // below fails instead.
        Files.writeString(config, Files.readString(config).replace("disabled admin commands: false", "disabled admin commands: true")
                .replace("&aConfig reloaded", "&aBounty config reloaded"));
        assertEquals(List.of("[console] message: Bounty config reloaded",
                "[console] message: Admin commands are disabled"), run("bounty reload", "bounty admin set Eve 500"));
    }

    @Test
    void killerClaimsTheBountyUnlessNoPlayerKilledOrTheWorldIsProtected() {
        // The third word of join names the world, so Max is in spawn while Kim and Lee are in
        // world.
        run("join Kim", "join Lee", "join Max spawn", "bounty admin set Lee 500", "bounty admin set Max 500");
        // Lee dies with no killer and Max dies in spawn, which the test expects the
        // protected-worlds config to list, so neither pays out.
        assertEquals(List.of(), run("kill Lee", "kill Max Kim"));
        // Kim's balance rises by Lee's 500 bounty, Lee's bounty is cleared, and Max's is
        // untouched.
        assertEquals(List.of("[Vault] Kim: 50000.0 -> 50500.0",
                "[Kim] message: You claimed the bounty of $500 on Lee",
                "[everyone] broadcast: Kim claimed the bounty of $500 on Lee",
                "[console] message: Lee does not have a bounty",
                "[console] message: Max has a bounty of $500"), run("kill Lee Kim", "bounty view Lee", "bounty view Max"));
    }
}
