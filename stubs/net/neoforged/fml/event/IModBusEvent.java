// Stand-in for FML (NeoForge 21.1 loader, not served here): marks events that go to a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
