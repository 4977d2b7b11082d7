// Stand-in for the optional wings companion (another mod, not served here): every player wears
// "angel" wings, and its renderer records what it was asked to draw as a line.
package wingscompanion;

import com.raldaro.cinematicteleport.TeleportAppearance;
import com.raldaro.cinematicteleport.client.TeleportWingVisuals;

import java.util.Locale;

import net.neoforged.fml.common.Mod;

@Mod("wings")
public class WingsCompanion {
    public WingsCompanion() {
        TeleportAppearance.register(player -> "angel");
        TeleportWingVisuals.register((type, stack, buffers, light, pose, age) -> System.out.println(String.format(Locale.ROOT,
                "  wings %s drawn: spread %.2f, alpha %.2f", type, pose.wingSpread(), pose.wingAlpha())));
    }
}
